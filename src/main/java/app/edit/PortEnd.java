package app.edit;

import app.geom.Point;

/**
 * An edge's port at one end of a dragged segment. It moves by changing the edge's live port
 * offset, and only when the port sits on no fixed port candidate.
 */
public class PortEnd extends EndPoint implements PortPoint {
  private final PortCandidateRealizer candidate;
  private final Coordinates port;
  private final double offsetX;
  private final double offsetY;

  /**
   * @param candidate the candidate the port sits on, or null
   */
  public PortEnd(PortCandidateRealizer candidate, Coordinates port, Point point, byte axes) {
    super(point, axes);
    this.candidate = candidate;
    this.port = port;
    // These are the offsets at press time. moveTo always adds to them, not to the live offset, so
    // repeated moves do not add up.
    this.offsetX = port.getDx();
    this.offsetY = port.getDy();
  }

  public boolean isMovable() {
    return candidate == null;
  }

  /**
   * A port farther from its node's centre in x than in y lies on the node's left or right side.
   */
  public boolean isVerticalSide() {
    // Ties, the centre (0, 0) included, lie on neither side.
    return Math.abs(offsetX) > Math.abs(offsetY);
  }

  public boolean isHorizontalSide() {
    return Math.abs(offsetY) > Math.abs(offsetX);
  }

  /**
   * A port on a candidate stays where it is.
   */
  boolean movesOn(int axis) {
    return isMovable() && super.movesOn(axis);
  }

  void moveTo(Point to) {
    // Example: offset (15, 0), point (100, 50), to (100, 58) gives offset (15, 8).
    port.setOffset(offsetX + to.x - getPoint().x, offsetY + to.y - getPoint().y);
  }
}
