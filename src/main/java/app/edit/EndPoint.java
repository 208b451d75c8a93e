package app.edit;

import app.geom.Point;

/**
 * One end of a dragged segment. It moves absolutely from the point it was made with, on the axes
 * its byte names: 1 x, 2 y, 3 both. Moving it twice by the same delta lands it once.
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
   * Moves the end to its point plus the delta on its axes and returns where it lands.
   */
  public Point moveBy(double dx, double dy) {
    Point to =
        new Point(point.x + ((axes & 1) != 0 ? dx : 0), point.y + ((axes & 2) != 0 ? dy : 0));
    moveTo(to);
    return to;
  }

  abstract void moveTo(Point to);
}
