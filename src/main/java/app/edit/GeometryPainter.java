package app.edit;

import java.awt.Graphics2D;

/**
 * Paints a geometry model.
 */
interface GeometryPainter {
  /**
   * The model is passed in on each call; the painter holds none.
   */
  void paint(Graphics2D gfx, GeometryModel model);
}
