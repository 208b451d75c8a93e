package app.edit;

import app.graph.Polygon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Base of the modes that {@link Canvas#setMode(EditMode)} installs on a canvas. The canvas hands
 * the mode its mouse events; a left press, drag and release reach
 * {@link #mousePressedLeft}, {@link #mouseDraggedLeft} and {@link #mouseReleasedLeft} in world
 * coordinates.
 */
public class EditMode extends MouseAdapter {
  /** The canvas the mode is installed on. */
  Canvas canvas;
  /** The last press. */
  MouseEvent cursor;
  MouseEvent lastDragEvent;
  MouseEvent lastReleaseEvent;
  private boolean editing;
  private boolean leftDown;

  /**
   * Called with true when the mode is installed and with false when another mode replaces it.
   */
  public void activate(boolean active) {
  }

  public Canvas getGraph() {
    return canvas.getGraph();
  }

  /**
   * Gives control back to the mode that handed it over. Modes here are installed on their own, so
   * there is no such mode and this one keeps receiving presses.
   */
  public void reactivateParent() {
  }

  /**
   * Whether an edit is in progress.
   */
  boolean isActive() {
    return editing;
  }

  void setEditing(boolean editing) {
    this.editing = editing;
  }

  public void mousePressed(MouseEvent e) {
    if (SwingUtilities.isLeftMouseButton(e)) {
      // Only a left press starts a drag. leftDown then lets drags through until the next left
      // release, whatever buttons the drag events carry.
      cursor = e;
      leftDown = true;
      mousePressedLeft(canvas.toWorldX(e.getX()), canvas.toWorldY(e.getY()));
    }
  }

  public void mouseDragged(MouseEvent e) {
    if (leftDown) {
      lastDragEvent = e;
      mouseDraggedLeft(canvas.toWorldX(e.getX()), canvas.toWorldY(e.getY()));
    }
  }

  public void mouseReleased(MouseEvent e) {
    // Recorded for every button, before the button test.
    lastReleaseEvent = e;
    if (SwingUtilities.isLeftMouseButton(e)) {
      leftDown = false;
      mouseReleasedLeft(canvas.toWorldX(e.getX()), canvas.toWorldY(e.getY()));
    } else if (SwingUtilities.isRightMouseButton(e)) {
      mouseReleasedRight(canvas.toWorldX(e.getX()), canvas.toWorldY(e.getY()));
    }
  }

  public void mousePressedLeft(double x, double y) {
  }

  public void mouseDraggedLeft(double x, double y) {
  }

  public void mouseReleasedLeft(double x, double y) {
  }

  public void mouseReleasedRight(double x, double y) {
  }

  /**
   * Graph coordinates are world coordinates on a canvas.
   */
  double toGraphX(double x) {
    return x;
  }

  double toGraphY(double y) {
    return y;
  }

  /**
   * Whether a bend lies within the hit distance of the event's point.
   */
  boolean isNear(MouseEvent e) {
    // A null event is never near.
    return e != null && findHit(canvas.toWorldX(e.getX()), canvas.toWorldY(e.getY())).getVertex() != null;
  }

  /**
   * Finds the nearest bend within the hit distance of the world point, else the first edge with a
   * segment that near.
   */
  HitTest findHit(double x, double y) {
    // The hit distance is in view pixels, so it is divided by the zoom: at zoom 2 the world range
    // is half as wide.
    double range = Polyline.HIT_DISTANCE / canvas.getZoom();
    Vertex vertex = null;
    Polygon polygon = null;
    for (VertexCursor c = canvas.bendCursor(); c.hasNext(); c.advance()) {
      double d = app.geom.Point.distance(x, y, c.current().getX(), c.current().getY());
      // Narrowing the range to each hit keeps the nearest bend; at equal distance the later bend
      // wins.
      if (d <= range) {
        range = d;
        vertex = c.current();
        polygon = vertex.getPolygon();
      }
    }
    // Edges are tested only when no bend was hit, and the first matching edge is kept. A segmentAt
    // result above 0 counts as a hit.
    for (int i = 0; polygon == null && i < canvas.edges.size(); i++) {
      Polygon edge = (Polygon) canvas.edges.get(i);
      if (canvas.polylineOf(edge).segmentAt(x, y) > 0) {
        polygon = edge;
      }
    }
    return new HitTest(vertex, polygon);
  }
}
