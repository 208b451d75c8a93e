package app.edit;

import app.geom.Point;

/**
 * A bend at one end of a dragged segment.
 */
public class VertexEnd extends EndPoint {
  private final Vertex vertex;

  public VertexEnd(Vertex vertex, Point point, byte axes) {
    super(point, axes);
    this.vertex = vertex;
  }

  public Vertex getVertex() {
    return vertex;
  }

  void moveTo(Point to) {
    // This moves the bend itself, whereas PortEnd shifts a port offset.
    vertex.moveTo(to.x, to.y);
  }
}
