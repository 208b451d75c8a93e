package ui.graph;

/**
 * A cursor over lines: {@link #next()} returns the current line without moving, and
 * {@link #remove()} moves on to the next line, removing nothing.
 */
public interface LineIterator {
  /** Whether a current line exists. */
  boolean hasNext();

  /** The current line. */
  Line next();

  /** Moves to the next line. */
  void remove();
}
