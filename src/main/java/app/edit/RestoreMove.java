package app.edit;

import app.geom.Point;

/**
 * Snaps the coordinate that the orientation moves (0 y, 1 x) back to the press point's. A port
 * end follows the drag's delta, so it is then back on its original coordinate and the segment
 * stays in line with the port.
 */
public class RestoreMove extends Move {
  private final EdgeBendMode mode;
  private final byte orientation;

  /**
   * @param end the movable port end that is kept in line
   * @param orientation 0 for a horizontal segment, 1 for a vertical one; any other value never
   * applies
   */
  public RestoreMove(EdgeBendMode mode, double weight, PortEnd end, byte orientation) {
    super(weight);
    this.mode = mode;
    this.orientation = orientation;
  }

  Point snap(Point p, double distance) {
    Point start = EdgeBendMode.getStartPoint(mode);
    // Example: pressed at y=40 with distance 5, p (70, 43) snaps to (70, 40), while p (70, 46)
    // does not apply.
    if (orientation == 0 && Math.abs(p.y - start.y) <= distance) {
      return new Point(p.x, start.y);
    }
    if (orientation == 1 && Math.abs(p.x - start.x) <= distance) {
      return new Point(start.x, p.y);
    }
    return null;
  }
}
