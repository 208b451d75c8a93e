/*
 * Copies a canvas's nodes from its line iterator into a new list and returns an iterator over that
 * list, reversed for backward, so later graph changes leave a returned iterator unaffected.
 */
package app.algo;

import app.edit.Canvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ui.graph.LineIterator;

/**
 * Walks the nodes of a graph in order or in reverse.
 */
public class Traversal {
  private Traversal() {
  }

  public static Iterator forward(Canvas graph) {
    return linesOf(graph).iterator();
  }

  public static Iterator backward(Canvas graph) {
    List lines = linesOf(graph);
    // linesOf builds a new list on each call, so reversing it in place changes nothing shared.
    Collections.reverse(lines);
    return lines.iterator();
  }

  private static List linesOf(Canvas graph) {
    List lines = new ArrayList();
    for (LineIterator it = graph.lines(); it.hasNext(); it.advance()) {
      lines.add(it.current());
    }
    return lines;
  }
}
