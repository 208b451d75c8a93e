package app.geom;

/**
 * The difference of two points: <code>new Vector(a, b)</code> points from b to a.
 */
public class Vector {
  private final double dx;
  private final double dy;

  public Vector(Point a, Point b) {
    // Each component is a minus b, so the vector points from b to a: a=(3,4) and b=(0,0) give
    // (3,4).
    this.dx = a.x - b.x;
    this.dy = a.y - b.y;
  }

  public double getDx() {
    return dx;
  }

  public double getDy() {
    return dy;
  }

  public double length() {
    // Math.hypot avoids overflow from squaring: (3,4) gives 5.
    return Math.hypot(dx, dy);
  }
}
