/*
 * Lets a GeometryModel act as a Paintable: painting goes to the replaceable painter, which starts
 * as DefaultGeometryPainter, and bounds come from the model.
 */
package app.edit;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class PaintableGeometry implements Paintable {
  GeometryModel geometry;
  
  GeometryPainter painter;
  
  private final GeometryLayer outer;
  
  PaintableGeometry(GeometryLayer outer) {
    this.outer = outer;
    this.geometry = new GeometryModel();
    this.painter = new DefaultGeometryPainter();
  }
  
  public void paint(Graphics2D gfx) {
    this.painter.paint(gfx, this.geometry);
  }
  
  public Rectangle getBounds() {
    return this.geometry.getBounds();
  }
}
