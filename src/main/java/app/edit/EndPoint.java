package app.edit;

import app.geom.Point;

/**
 * One end of a dragged segment. It moves absolutely from the point it was made with, on the axes
 * its byte names: 1 x, 2 y, 3 both. Moving its pair twice by the same delta lands it once.
 */
public abstract class EndPoint {
  private final Point point;
  private final byte axes;

  EndPoint(Point point, byte axes) {
    this.point = point;
    this.axes = axes;
  }

  /**
   * The point this end was made with.
   */
  public Point getPoint() {
    return point;
  }

  /**
   * Whether the end lies on a left or right side of a node.
   */
  public boolean isVerticalSide() {
    return false;
  }

  /**
   * Whether the end lies on a top or bottom side of a node.
   */
  public boolean isHorizontalSide() {
    return false;
  }

  /**
   * Where the end would land moved by the delta: its point plus the delta on its axes. The end
   * itself stays; {@link EndPair#moveBy} moves it.
   */
  public Point moveBy(double dx, double dy) {
    // Example: made at (10, 20) with axes 2, moveBy(5, 7) gives (10, 27). The delta is always
    // applied to the original point, so repeated calls do not add up.
    return new Point(point.x + (movesOn(1) ? dx : 0), point.y + (movesOn(2) ? dy : 0));
  }

  /**
   * Whether a drag moves the end on the axis: 1 x, 2 y.
   */
  boolean movesOn(int axis) {
    // This is a bit test: axes 3 moves on both x and y, and axes 0 moves on neither.
    return (axes & axis) != 0;
  }

  abstract void moveTo(Point to);
}
