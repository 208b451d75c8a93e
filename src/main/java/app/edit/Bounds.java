package app.edit;

import java.awt.geom.Point2D;

/**
 * The area a dragged point may move in; unbounded until narrowed.
 */
public class Bounds {
  /**
   * Infinite limits make clamp and contains ignore an axis that was never narrowed.
   */
  private double minX = Double.NEGATIVE_INFINITY;
  private double maxX = Double.POSITIVE_INFINITY;
  private double minY = Double.NEGATIVE_INFINITY;
  private double maxY = Double.POSITIVE_INFINITY;

  public double getMinX() {
    return minX;
  }

  public void setMinX(double minX) {
    this.minX = minX;
  }

  public double getMaxX() {
    return maxX;
  }

  public void setMaxX(double maxX) {
    this.maxX = maxX;
  }

  public double getMinY() {
    return minY;
  }

  public void setMinY(double minY) {
    this.minY = minY;
  }

  public double getMaxY() {
    return maxY;
  }

  public void setMaxY(double maxY) {
    this.maxY = maxY;
  }

  /**
   * Moves the point to the nearest point of the area.
   */
  public void clamp(Point2D.Double p) {
    // The minimum is applied last, so where a minimum exceeds its maximum the minimum wins.
    p.x = Math.max(minX, Math.min(maxX, p.x));
    p.y = Math.max(minY, Math.min(maxY, p.y));
  }

  public boolean contains(double x, double y) {
    // Points on the border count as inside.
    return x >= minX && x <= maxX && y >= minY && y <= maxY;
  }
}
