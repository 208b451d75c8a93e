/*
 * A node realizer that keeps a fill colour, a shape code and a collapsed flag, and sets or reads
 * its size and origin as ui.geom.Point values over the inherited bounds.
 */
package ui.tree.group;

import app.edit.NodeRealizer;
import ui.geom.Point;

import java.awt.Color;

/**
 * A node drawn as a filled shape, expanded or collapsed. Its origin is its location.
 */
public class ShapeRealizer extends NodeRealizer implements ToggleItem {
  private Color fillColor;
  private byte shape;
  private boolean collapsed;

  public void setFillColor(Color color) {
    this.fillColor = color;
  }

  public void setShape(byte shape) {
    this.shape = shape;
  }

  public boolean isCollapsed() {
    return collapsed;
  }

  public void setCollapsed(boolean collapsed) {
    this.collapsed = collapsed;
  }

  public void setSize(Point size) {
    setSize(size.getX(), size.getY());
  }

  /**
   * Passes the current size back in so that only the location changes.
   */
  public void setOrigin(Point origin) {
    setBounds(origin, getSize());
  }

  public Point getOrigin() {
    return getLocation();
  }
}
