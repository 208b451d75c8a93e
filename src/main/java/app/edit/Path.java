package app.edit;

/**
 * The route of an edge: its end nodes and ports and the vertices between them.
 */
public interface Path {
  Node getSourceNode();

  Node getTargetNode();

  Port getSourcePort();

  Port getTargetPort();

  Vertex getFirstVertex();

  Vertex getLastVertex();

  /** The number of vertices, end points not counted. */
  int pointCount();

  /**
   * Here i runs over bends only, from 0 to pointCount() - 1.
   */
  Vertex getVertex(int i);

  void addVertex(double x, double y);
}
