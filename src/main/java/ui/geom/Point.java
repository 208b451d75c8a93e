package ui.geom;

/**
 * A location or a size (x is the width, y the height) of a node realizer.
 */
public class Point extends app.geom.Point {
  /**
   * Adds no state; it only retypes app.geom.Point for realizer bounds.
   */
  public Point(double x, double y) {
    super(x, y);
  }
}
