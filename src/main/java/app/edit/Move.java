package app.edit;

import app.geom.Point;

/**
 * A way the {@link Editor} may snap a dragged point. Of the moves that apply, the heaviest wins.
 */
public abstract class Move {
  private final double weight;

  Move(double weight) {
    this.weight = weight;
  }

  /**
   * Among the moves that apply, the one with the greatest weight supplies the snapped point.
   */
  double getWeight() {
    return weight;
  }

  /**
   * The snapped point, or null when the move does not apply within the distance.
   */
  abstract Point snap(Point p, double distance);
}
