package app.edit;

import app.graph.GraphListener;

/**
 * Ends the mode's drag when the graph changes under it.
 */
class BendListener implements GraphListener {
  private final EdgeBendMode mode;

  BendListener(EdgeBendMode mode) {
    this.mode = mode;
  }

  public void graphChanged() {
    // Any change to the graph, even adding a node, ends the mode's edit in progress.
    EdgeBendMode.resetEditingOf(mode);
  }
}
