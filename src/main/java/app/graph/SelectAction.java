package app.graph;

import app.edit.Canvas;

/**
 * Selects an edge on its canvas.
 */
public class SelectAction {
  private final Polygon polygon;

  public SelectAction(Polygon polygon) {
    this.polygon = polygon;
  }

  /**
   * The command that selects the edge, for {@link Canvas#execute(Runnable)}.
   */
  public Runnable toCommand() {
    // The canvas is read and cast when the command runs, not when it is made.
    return new Runnable() {
      public void run() {
        ((Canvas) polygon.getCanvas()).setSelected(polygon, true);
      }
    };
  }
}
