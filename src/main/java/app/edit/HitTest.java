package app.edit;

import app.graph.Polygon;

/**
 * What a point hits: a bend, an edge, both (the bend's edge) or nothing.
 */
public class HitTest {
  private final Vertex vertex;
  private final Polygon polygon;

  /**
   * Either may be null: a bend alone, an edge alone, both, or neither for a miss.
   */
  HitTest(Vertex vertex, Polygon polygon) {
    this.vertex = vertex;
    this.polygon = polygon;
  }

  public Vertex getVertex() {
    return vertex;
  }

  public Polygon getPolygon() {
    return polygon;
  }
}
