/*
 * Paints a geometry model by stroking its bounds shape, never filling it.
 */
package app.edit;

import java.awt.Graphics2D;

/**
 * Outlines the model's bounds.
 */
class DefaultGeometryPainter implements GeometryPainter {
  public void paint(Graphics2D gfx, GeometryModel model) {
    gfx.draw(model.getBounds());
  }
}
