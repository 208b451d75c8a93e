package ui.graph;

import java.util.Iterator;

/**
 * A graph: its lines (nodes) and the bends it holds.
 */
public interface GraphBase {
  Iterator bends();

  /**
   * Nodes come as a LineIterator cursor; bends come as a java.util.Iterator.
   */
  LineIterator lines();
}
