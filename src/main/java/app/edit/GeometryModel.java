package app.edit;

import java.awt.Rectangle;

/**
 * Geometry to paint. A new model is empty.
 */
class GeometryModel {
  private final Rectangle bounds = new Rectangle();

  Rectangle getBounds() {
    // This returns a copy, so callers cannot change the model's bounds through it.
    return new Rectangle(bounds);
  }
}
