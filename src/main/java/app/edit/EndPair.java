package app.edit;

/**
 * The two ends of a dragged segment.
 */
public class EndPair {
  private final EndPoint first;
  private final EndPoint second;

  public EndPair(EndPoint first, EndPoint second) {
    this.first = first;
    this.second = second;
  }

  public EndPoint getFirst() {
    return first;
  }

  public EndPoint getSecond() {
    return second;
  }

  /**
   * Moves both ends by the delta from the points they were made with.
   */
  public void moveBy(double dx, double dy) {
    // The first end is moved before the second end's point is computed and moved.
    first.moveTo(first.moveBy(dx, dy));
    second.moveTo(second.moveBy(dx, dy));
  }
}
