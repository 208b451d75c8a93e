package app.edit;

/**
 * The offset of an edge's port from the centre of its node. The edge holds this object and
 * reads it live, so changing it moves the port.
 */
public class Coordinates implements Port {
  private double dx;
  private double dy;

  public Coordinates(double dx, double dy) {
    this.dx = dx;
    this.dy = dy;
  }

  public double getDx() {
    return dx;
  }

  public double getDy() {
    return dy;
  }

  public void setOffset(double dx, double dy) {
    this.dx = dx;
    this.dy = dy;
  }

  /**
   * The port's x in world coordinates on the given node.
   */
  public double offsetX(NodeRealizer er) {
    // Example: a node at x 200, 30 wide, with dx 0 puts the port at x 215, its centre.
    return er.getX() + er.getWidth() * 0.5 + dx;
  }

  /**
   * The port's y in world coordinates on the given node.
   */
  public double offsetY(NodeRealizer er) {
    return er.getY() + er.getHeight() * 0.5 + dy;
  }
}
