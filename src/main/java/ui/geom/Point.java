package ui.geom;

/**
 * A location or a size (x is the width, y the height) of a node realizer.
 */
public class Point {
  private final double x;
  private final double y;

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
}
