package ui.tree;

import app.edit.Canvas;
import ui.graph.GraphBase;

/**
 * Makes the canvases and realizers of nodes.
 */
public class RealizerFactory {
  /**
   * A new empty canvas for the source; subclasses fill it from the source.
   */
  public GraphBase createCanvas(Object source) {
    // Always an app.edit.Canvas, though the return type says only GraphBase.
    return new Canvas();
  }
}
