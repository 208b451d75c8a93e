package app.edit;

/**
 * The grid of a canvas, which dragged points snap to while it is active.
 */
public class Grid {
  private final double spacing;
  private final boolean active;

  /**
   * Both values are fixed here, so a changed grid needs a new instance.
   */
  public Grid(double spacing, boolean active) {
    this.spacing = spacing;
    this.active = active;
  }

  public boolean isActive() {
    return active;
  }

  public double getSpacing() {
    return spacing;
  }
}
