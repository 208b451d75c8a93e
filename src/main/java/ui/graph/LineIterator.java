package ui.graph;

/**
 * A cursor over lines: {@link #current()} returns the current line, and {@link #advance()} moves
 * on to the next line.
 */
public interface LineIterator {
  /** Whether a current line exists. */
  boolean hasNext();

  /** The current line. */
  Line current();

  /** Moves to the next line. */
  void advance();
}
