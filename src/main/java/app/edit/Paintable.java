package app.edit;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something that paints itself within its bounds.
 */
interface Paintable {
  void paint(Graphics2D gfx);

  /**
   * The area the paint call draws within.
   */
  Rectangle getBounds();
}
