package app.edit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Ends the mode's drag when the canvas's "Graph2D" property changes.
 */
class GraphChangeHandler implements PropertyChangeListener {
  private final EdgeBendMode mode;

  GraphChangeHandler(EdgeBendMode mode) {
    this.mode = mode;
  }

  public void propertyChange(PropertyChangeEvent e) {
    // Any change of the property ends the drag; the event itself is never read.
    EdgeBendMode.resetEditingOf(mode);
  }
}
