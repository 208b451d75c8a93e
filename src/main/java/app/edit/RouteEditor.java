package app.edit;

import app.geom.Point;

import java.awt.event.ActionEvent;

/**
 * Applies edit modes to the targets of actions.
 */
class RouteEditor {
  private byte mode;
  private Object target;

  /**
   * Puts the target into the given mode.
   */
  void applyMode(byte mode, Object target) {
    // This replaces any earlier mode and target; only one target is held at a time.
    this.mode = mode;
    this.target = target;
  }

  /**
   * The target of an action is its source.
   */
  Object targetOf(ActionEvent e) {
    // The source may be any object, not only a component.
    return e.getSource();
  }

  static double distance(RouteEditor editor, double x1, double y1, double x2, double y2) {
    return Point.distance(x1, y1, x2, y2);
  }
}
