package ui.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of lines that belong to one owner graph.
 */
public class LineList {
  private final Object owner;
  private final List lines = new ArrayList();

  public LineList(Object owner) {
    this.owner = owner;
  }

  public Object owner() {
    return owner;
  }

  public void add(Line line) {
    lines.add(line);
  }

  /**
   * A cursor over a snapshot of the list.
   */
  public LineIterator lineIterator() {
    // Copied now, so lines added later are not seen, and adding during iteration is allowed.
    final Object[] snapshot = lines.toArray();
    return new LineIterator() {
      int index;

      public boolean hasNext() {
        return index < snapshot.length;
      }

      public Line current() {
        // Past the end this throws, so check hasNext() first.
        return (Line) snapshot[index];
      }

      public void advance() {
        index++;
      }
    };
  }
}
