package app.edit;

import app.geom.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The snapping context of a drag. {@link #snapTo} moves the dragged point so that the dragged
 * handles land on the canvas's grid, then lets the heaviest of the added moves that apply within
 * the snap distance adjust it.
 */
public class Editor {
  /** How near, in view pixels, a point must be for a move to apply. */
  static final double SNAP_DISTANCE = 5;

  private Canvas canvas;
  private final List pairs = new ArrayList();
  private final List moves = new ArrayList();
  private Point start;
  private final List ends = new ArrayList();
  private boolean option1;
  private boolean option2;
  private boolean option3;
  private boolean option4;
  private boolean option5;
  private boolean closed;

  public Editor(Canvas canvas) {
    this.canvas = canvas;
  }

  public void setCanvas(Canvas canvas) {
    this.canvas = canvas;
  }

  public void setOption1(boolean option1) {
    this.option1 = option1;
  }

  public void setOption2(boolean option2) {
    this.option2 = option2;
  }

  public void setOption3(boolean option3) {
    this.option3 = option3;
  }

  public void setOption4(boolean option4) {
    this.option4 = option4;
  }

  public void setOption5(boolean option5) {
    this.option5 = option5;
  }

  public void setClosed(boolean closed) {
    this.closed = closed;
  }

  /**
   * Begins a drag from the press point, dropping the pairs and moves of any earlier one. The
   * handles, then the ports, are the end points that the grid snaps.
   */
  public void begin(Point start, Set nodes, Set handles, Set ports, Object provider) {
    clear();
    this.start = start;
    // Handles go before ports, so a handle decides the grid snap when both move on the same axis.
    ends.addAll(handles);
    ends.addAll(ports);
  }

  /**
   * Adds a pair of end points that the drag moves.
   */
  public void addPair(EndPair pair) {
    pairs.add(pair);
  }

  /**
   * Adds a way to snap the dragged point.
   */
  public void addMove(Move move) {
    moves.add(move);
  }

  /**
   * Shows the drag as it stands, without snapping.
   */
  public void apply() {
    canvas.refresh();
  }

  /**
   * When a grid is active, shifts the point so that an end point moved on each axis lands on the
   * grid (or rounds that coordinate when none moves on it). Then applies the heaviest move that
   * applies within the snap distance; the first added wins a tie.
   */
  public Point snapTo(Point p) {
    // The grid is applied first and the moves snap the gridded point, so a move can override grid
    // snapping.
    Point snapped = new Point(snapAxis(1, p.x), snapAxis(2, p.y));
    Point result = snapped;
    double weight = Double.NEGATIVE_INFINITY;
    for (int i = 0; i < moves.size(); i++) {
      Move move = (Move) moves.get(i);
      // The snap distance in view pixels becomes world units: 5 / zoom 2 = 2.5.
      Point q = move.snap(snapped, SNAP_DISTANCE / canvas.getZoom());
      // Strictly greater, so a later move of equal weight does not replace the first.
      if (q != null && move.getWeight() > weight) {
        result = q;
        weight = move.getWeight();
      }
    }
    return result;
  }

  /**
   * The coordinate v of the dragged point on the axis (1 x, 2 y), snapped so that the first end
   * point moved on that axis lands on the grid.
   */
  private double snapAxis(int axis, double v) {
    Grid grid = canvas.getGrid();
    for (int i = 0; grid != null && grid.isActive() && i < ends.size(); i++) {
      EndPoint end = (EndPoint) ends.get(i);
      // Only the first end that moves on the axis decides.
      if (end.movesOn(axis)) {
        double at = axis == 1 ? end.getPoint().x : end.getPoint().y;
        double press = axis == 1 ? start.x : start.y;
        // Shifts v so that the end point, not the cursor, lands on the grid. With press x 10 and
        // the end at 33, dragging to 18 would put the end at 41. If snapToGrid gives 40, the
        // result is 10 + 40 - 33 = 17.
        return press + SegmentAligner.snapToGrid(grid, at + v - press) - at;
      }
    }
    return SegmentAligner.snapToGrid(grid, v);
  }

  /**
   * Ends the drag.
   */
  public void clear() {
    // The press point and the options are kept; begin sets a new press point.
    pairs.clear();
    moves.clear();
    ends.clear();
  }
}
