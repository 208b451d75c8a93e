package app.graph;

/**
 * Told when a node or an edge is added to or removed from a graph.
 */
public interface GraphListener {
  /**
   * Carries no detail of the change; a listener has to look at the graph itself.
   */
  void graphChanged();
}
