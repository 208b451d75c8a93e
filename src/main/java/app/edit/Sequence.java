package app.edit;

import app.graph.Line;
import app.graph.Polygon;

import java.util.ArrayList;
import java.util.List;

/**
 * A walk over a canvas's graph that subclasses feed by emitting elements into {@link #ready}.
 * A reversed element goes ahead of those already waiting.
 */
abstract class Sequence {
  /** The walk's direction, for subclasses. */
  final int dir;
  /** The nodes of the canvas. */
  List source;
  /** Emitted elements waiting to be taken. */
  ArrayList ready = new ArrayList();

  Sequence(Canvas canvas, int dir) {
    this.dir = dir;
    // This holds the canvas's node list itself, so the walk sees later changes to it.
    this.source = canvas.nodes;
  }

  /**
   * Emits elements until {@link #ready} holds some or the walk ends.
   */
  abstract void collectNext();

  void emitLine(Line line) {
    ready.add(line);
  }

  void emitLineReversed(Line line) {
    // Of two reversed emits, the later one comes out first.
    ready.add(0, line);
  }

  void emitPolygon(Polygon polygon) {
    ready.add(polygon);
  }

  void emitPolygonReversed(Polygon polygon) {
    ready.add(0, polygon);
  }
}
