package app.edit;

/**
 * A cursor over bends.
 */
public interface VertexCursor {
  boolean hasNext();

  /**
   * The bend the cursor is on now; advance moves to the next.
   */
  Vertex current();

  void advance();
}
