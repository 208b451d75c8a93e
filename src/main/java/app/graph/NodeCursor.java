package app.graph;

/**
 * A cursor over the nodes of a graph.
 */
public interface NodeCursor {
  boolean hasNext();

  Line current();

  void advance();
}
