package app.edit;

import java.util.ArrayList;
import java.util.List;

/**
 * The geometry of a node: its bounds and the fixed port places it offers.
 */
public class NodeRealizer implements Node, Cloneable {
  private double x;
  private double y;
  /**
   * A new realizer is 30 by 30 with its corner at (0, 0).
   */
  private double width = 30;
  private double height = 30;
  /**
   * This is package visible so PortCandidateRealizer and PortLabelModel can read it. An index into
   * this list is a candidate's parameter value.
   */
  List candidates = new ArrayList();

  public NodeRealizer() {
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public void setSize(double width, double height) {
    this.width = width;
    this.height = height;
  }

  public ui.geom.Point getLocation() {
    return new ui.geom.Point(getX(), getY());
  }

  public ui.geom.Point getSize() {
    return new ui.geom.Point(getWidth(), getHeight());
  }

  /**
   * Sets the upper left corner and the size (x the width, y the height).
   */
  public void setBounds(ui.geom.Point location, ui.geom.Point size) {
    this.x = location.getX();
    this.y = location.getY();
    setSize(size.getX(), size.getY());
  }

  /**
   * Border points count as inside.
   */
  public boolean containsPoint(double px, double py) {
    // Example: at (0, 0) sized 30 by 30, (30, 15) is inside and (30.5, 15) is not.
    return px >= getX() && px <= getX() + getWidth() && py >= getY() && py <= getY() + getHeight();
  }

  /**
   * Adds a fixed port place at the given offset from the centre.
   */
  public PortCandidateRealizer addCandidate(double dx, double dy) {
    PortCandidateRealizer c = new PortCandidateRealizer(this, new Coordinates(dx, dy));
    candidates.add(c);
    return c;
  }

  /**
   * The index of one of this realizer's candidates, or null for any other candidate.
   * @see PortLabelModel#findCandidate
   */
  public Object getParameterValue(PortCandidateRealizer candidate) {
    int i = candidates.indexOf(candidate);
    // The first candidate gives 0, not null; only a candidate missing from the list gives null.
    return i < 0 ? null : Integer.valueOf(i);
  }

  /**
   * A copy of the same class with the same geometry and its own port candidates.
   */
  public NodeRealizer copy() {
    try {
      // clone copies fields shallowly, so the copy would share this list until it is replaced
      // below.
      NodeRealizer r = (NodeRealizer) clone();
      r.candidates = new ArrayList();
      for (int i = 0; i < candidates.size(); i++) {
        Coordinates c = ((PortCandidateRealizer) candidates.get(i)).getOffset();
        // The new candidates point at the copy, not at this realizer. They are added in the same
        // order, so the parameter values still match.
        r.addCandidate(c.getDx(), c.getDy());
      }
      return r;
    } catch (CloneNotSupportedException e) {
      // This cannot happen, because the class implements Cloneable.
      throw new InternalError(e);
    }
  }

  public double getPortX(Port port) {
    // The port must be a Coordinates, else this throws ClassCastException.
    return ((Coordinates) port).offsetX(this);
  }

  public double getPortY(Port port) {
    return ((Coordinates) port).offsetY(this);
  }
}
