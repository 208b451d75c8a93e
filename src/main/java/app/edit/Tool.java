package app.edit;

import java.awt.Rectangle;

/**
 * A named rubber-band tool: a left drag spans a box, and the release hands the box in world
 * coordinates to {@link #selectionBoxAction}.
 */
public abstract class Tool extends EditMode {
  private String name;
  private double startX;
  private double startY;

  public void setName(String name) {
    this.name = name;
  }

  public void mousePressedLeft(double x, double y) {
    startX = x;
    startY = y;
  }

  public void mouseReleasedLeft(double x, double y) {
    Rectangle box = new Rectangle();
    // setFrameFromDiagonal orders the corners, so a drag up or left still gives a positive size.
    // The box is stored as the smallest int rectangle that encloses it.
    box.setFrameFromDiagonal(startX, startY, x, y);
    // A missing release event counts as shift not held.
    selectionBoxAction(box, lastReleaseEvent != null && lastReleaseEvent.isShiftDown());
  }

  /**
   * Acts on the box spanned by the drag.
   * @param shiftDown whether shift was held on release
   */
  protected abstract void selectionBoxAction(Rectangle box, boolean shiftDown);
}
