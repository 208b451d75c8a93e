package app.edit;

import app.geom.Point;

/**
 * Where a drag without the editor puts the dragged point. Both axes start at the dragged point;
 * a movable port end shifts the axis its segment moves on.
 */
public class BendDrag {
  /** The x axis. */
  public final Axis horizontal;
  /** The y axis. */
  public final Axis vertical;
  /**
   * A drag starts feasible. reset is the only change, and nothing sets it back.
   */
  private boolean feasible = true;

  /**
   * @param start the press point
   * @param x the dragged point's x
   * @param y the dragged point's y
   */
  public BendDrag(Point start, double x, double y) {
    horizontal = new Axis(start.x, x);
    vertical = new Axis(start.y, y);
  }

  /**
   * Makes the drag infeasible: no end moves for this event.
   */
  public void reset() {
    feasible = false;
  }

  public boolean isFeasible() {
    return feasible;
  }

  /**
   * Shifts the axis that the orientation moves by its delta: 0 (a horizontal segment) the
   * vertical axis by dy, 1 the horizontal axis by dx, any other value none.
   */
  public void apply(double dx, double dy, byte orientation) {
    // Any orientation other than 0 or 1 leaves both axes at the dragged point.
    if (orientation == 0) {
      vertical.shift(dy);
    } else if (orientation == 1) {
      horizontal.shift(dx);
    }
  }

  /**
   * One coordinate of the dragged point.
   */
  public static class Axis {
    private final double press;
    private double value;

    Axis(double press, double value) {
      this.press = press;
      this.value = value;
    }

    /**
     * Puts the axis at the press coordinate plus d.
     */
    public void shift(double d) {
      // Each shift is measured from the press, not added to the previous value. With press 10,
      // shift(5) then shift(3) leaves 13.
      value = press + d;
    }

    public double value() {
      return value;
    }
  }
}
