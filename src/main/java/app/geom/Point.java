package app.geom;

/**
 * An immutable point in world coordinates.
 */
public class Point {
  /**
   * Sentinel for a port location that is not set: a port given this point goes back to its
   * node's centre.
   */
  public static final Point INVALID = new Point(Double.NaN, Double.NaN);

  public final double x;
  public final double y;

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public static double distance(double x1, double y1, double x2, double y2) {
    // Math.hypot avoids overflow for large differences. A NaN coordinate, as in INVALID, gives
    // NaN.
    return Math.hypot(x1 - x2, y1 - y2);
  }

  public static double distance(Point p1, Point p2) {
    return distance(p1.x, p1.y, p2.x, p2.y);
  }

  public String toString() {
    return "(" + x + "," + y + ")";
  }
}
