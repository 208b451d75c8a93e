package app.edit;

import app.geom.Point;

/**
 * Snaps the dragged point back to the press point, so the edge stays as it was.
 */
public class ClearMove extends Move {
  private final EdgeBendMode mode;

  public ClearMove(EdgeBendMode mode, double weight) {
    super(weight);
    this.mode = mode;
  }

  Point snap(Point p, double distance) {
    Point start = EdgeBendMode.getStartPoint(mode);
    // Within the distance, border included, the press point is returned. null tells Editor that
    // this move does not apply.
    return Point.distance(p, start) <= distance ? start : null;
  }
}
