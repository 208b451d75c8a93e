/*
 * Drags bends and segments of a graph edge's path with the mouse while keeping the path made of
 * alternating horizontal and vertical segments. A left press finds the hit bend or edge, rebuilds
 * its path with simplifyPath, inserts bends where needed, and records the pieces to move as
 * end-point pairs in segments, together with dirtyBounds, the area the drag may reach. Drag and
 * release events pass the mouse position to moveBends. It clamps the position, then either snaps
 * it through the editor or checks the port moves through a BendDrag, and shifts every pair by the
 * offset from startPoint. Release normalizes and commits the path, clears the per-drag state and
 * calls reactivateParent, which removes the listeners the press added. The static helpers
 * simplify, clean and commit polylines and are also usable without a drag.
 */
package app.edit;

import app.geom.Point;
import app.geom.Vector;
import app.graph.GraphListener;
import app.graph.NodeCursor;
import app.graph.Polygon;
import app.graph.SelectAction;
import app.util.Providers;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Input mode for dragging bends and segments of edges. The edited paths are
 * kept made of alternating horizontal and vertical segments.
 */

public class EdgeBendMode extends EditMode {
  /**
   * Polyline of the pressed edge; set only once a press has produced segments, and reset to null
   * on release or reset.
   */
  private Polyline path;
  private static final double MIN_SEGMENT_LENGTH = 3d;
  private boolean smoothing = true;
  private boolean alwaysRoute = true;
  /**
   * Pairs of end points that move together during the drag; filled on press, emptied on release or
   * reset, and while it is empty moveBends only applies the editor.
   */
  private List segments = new ArrayList(3);
  private Editor editor;
  private boolean clearBends = true;
  private boolean clearSelection = true;
  private boolean updateEditor = true;
  /**
   * Position of the press; every offset passed to moveSegments is measured from here, not from the
   * previous event.
   */
  private Point startPoint;
  /**
   * Area the drag target is clamped to; replaced on each press and afterwards only narrowed by
   * adjustBounds.
   */
  private Bounds dirtyBounds = new Bounds();
  /**
   * Checked on release: the path is committed, dropping bends that lie inside the end nodes, only
   * while this is true.
   */
  private boolean editing;
  /**
   * Last mouse position from a press or drag, replayed by cancelEditing.
   */
  private double mouseX;
  private double mouseY;
  private GraphListener graphListener;
  private PropertyChangeListener graphChangeListener;
  /**
   * Modifier bits that make isHitEvent true when any of them is set on the drag or release event,
   * which turns snapping off; the default is 2.
   */
  private int hitMask = 2; 

  /**
   * Creates a new instance of EdgeBendMode.
   * @see #setClearBends
   * @see #setClearSelection
   */
  public EdgeBendMode() {
    // Created once, so the same instance can be added on press and removed again in
    // reactivateParent.
    graphChangeListener = new GraphChangeHandler(this);
  }
  
  /**
   * Gets the flag indicating whether bends lying inside the end nodes
   * are dropped when the mouse is released.
   */
  public boolean getEditing() {
    return editing;
  }
  
  /**
   * Sets the flag indicating whether bends lying inside the end nodes
   * are dropped when the mouse is released.
   */
  public void setEditingState(boolean editing) {
    this.editing = editing;
  }

  /**
   * Gets the flag indicating whether all bends of the graph are
   * unmarked when the mouse is pressed.
   * @see #setClearBends(boolean) 
   */  
  public boolean getClearBends() {
    return clearBends;
  }
  
  /**
   * Sets the flag indicating whether all bends of the graph are
   * unmarked when the mouse is pressed.
   * <p>
   * The default value is <code>true</code>.
   */  
  public void setClearBends(boolean clearBends) {
    this.clearBends = clearBends;
  }

  /**
   * Gets the flag indicating whether all nodes will be deselected
   * when the mouse is pressed.
   * @see #setClearSelection(boolean)
   */
  public boolean getClearSelection() {
    return clearSelection;
  }

  /**
   * Sets the flag indicating whether all nodes will be deselected
   * when the mouse is pressed.
   * <p>
   * The default value is <code>true</code>.
   */
  public void setClearSelection(boolean clearSelection) {
    this.clearSelection = clearSelection;
  }
  
  /**
   * Gets the modifier mask that turns off snapping while dragging.
   */
  public int getHitMask() {
    return hitMask;
  }
  
  /**
   * Sets the modifier mask that turns off snapping while dragging.
   */
  public void setHitMask(int hitMask) {
    this.hitMask = hitMask;
  }
  
  protected boolean isHitEvent(MouseEvent e) {
    // A null event is never a hit, so snapping stays on for it.
    return e != null && (e.getModifiers() & getHitMask()) != 0;
  }

  /**
   * Gets the editor, creating it on first use.
   * @see #setEditor(app.edit.Editor)
   */
  public Editor getEditor() {
    // Created lazily on first request, so the null checks on getEditor elsewhere only fail if
    // createEditor returns null.
    if (editor == null) {
      editor = createEditor();
    }
    return editor;
  }
  
  /**
   * Sets the editor. The previous editor, if any, is cleared.
   * @see #getEditor()
   */
  public void setEditor(Editor editor) {
    if (this.editor != null) this.editor.clear();
    this.editor = editor;
  }
  
  /**
   * Gets the flag indicating whether this input mode uses the
   * editor while moving bends.
   * @see #setUpdateEditor(boolean)
   */
  public boolean getUpdateEditor() {
    return updateEditor;
  }
  
  /**
   * Sets the flag indicating whether this input mode uses the
   * editor while moving bends.
   */
  public void setUpdateEditor(boolean updateEditor) {
    this.updateEditor = updateEditor;
  }

  /**
   * Creates the editor used by this mode.
   */
  protected Editor createEditor() {
    // Uses the canvas current at creation; mousePressedLeft sets the canvas again on every press.
    Editor editor = new Editor(canvas);
    editor.setOption1(false);
    editor.setOption2(true);
    editor.setOption3(false);
    editor.setOption4(true);
    editor.setOption5(false);
    editor.setClosed(false);
    return editor;
  }

  /**
   * Gets the flag indicating whether new bends are always inserted
   * when an edge is pressed.
   * @see #setAlwaysRoute(boolean)
   */
  public boolean getAlwaysRoute () {
    return alwaysRoute;
  }
    
  /**
   * Sets the flag indicating whether new bends are always inserted
   * when an edge is pressed.
   * <p>
   * The default value is <code>true</code>.          
   */
  public void setAlwaysRoute(boolean alwaysRoute) {
    this.alwaysRoute = alwaysRoute;
  }

  /**
   * Gets the flag indicating whether the bends generated will be smoothed.
   * @see #setSmoothing(boolean)
   */
  public boolean getSmoothing() {
    return smoothing;
  }
  
  /**
   * Sets the flag indicating whether the bends generated will be smoothed.
   * <p> 
   * The default value is <code>true</code>.
   */
  public void setSmoothing(boolean smoothing) {
    this.smoothing = smoothing;
  }

  public void mousePressedLeft(double px, double py) {
    this.mouseX = px;
    this.mouseY = py;
    startPoint = new Point(px, py);

    HitTest hit = findHit(px, py);
    // Cleared before routing so an early return leaves no path from an earlier press.
    this.path = null;

    Polyline path = null;
    Vertex firstHandle = hit.getVertex();

    // Points the editor at the current canvas before routing; getEditor creates the editor here if
    // none exists yet.
    if (getUpdateEditor() && getEditor() != null) {
      getEditor().setCanvas(this.canvas);
    }

    // Pairs left over from a previous drag must not be moved again.
    segments.clear();
    // Unmarks the smoothing flag of every bend in the graph, so only the bends touched by this
    // press end up smoothed.
    if (clearBends) {
      VertexCursor c = getGraph().bendCursor();
      while(c.hasNext()) {
        c.current().setSmoothed(false);
        c.advance();
      }
    }

    if (clearSelection) {
      NodeCursor nc = getGraph().nodeCursor();
      while(nc.hasNext()) {
        getGraph().setSelected(nc.current(), false);
        nc.advance();
      }
    }

    // New bounds are needed because adjustBounds only ever narrows them, so the previous drag's
    // limits would otherwise persist.
    dirtyBounds = new Bounds();

    // A hit bend takes precedence over a hit edge; either way the polygon is selected through a
    // command before its path is routed.
    if (firstHandle != null) {
      Polygon selectedPolygon = firstHandle.getPolygon();
      getGraph().execute(new SelectAction(selectedPolygon).toCommand());
      path = getGraph().polylineOf(selectedPolygon);

      routeEdgeSegment(dirtyBounds, path, firstHandle, segments);
    } else if(hit.getPolygon() != null) {
      Polygon selectedPolygon = hit.getPolygon();

      getGraph().execute(new SelectAction(selectedPolygon).toCommand());
      path = getGraph().polylineOf(selectedPolygon);

      routeSegments(dirtyBounds, path, px, py, segments);
    }

    // Nothing to drag, for example a press on empty space, or on a path without bends whose ends
    // coincide while rerouting is off: control goes back at once.
    if (segments.isEmpty()) {
      this.path = null;
      reactivateParent();
      return;
    }

    this.path = path;
    
    if (getEditor() != null && getUpdateEditor()) {
      getEditor().setCanvas(this.canvas);
      Set handles = new HashSet();
      Set ports = new HashSet();
      
      // Sorts each pair's ends into bend handles and ports for the editor; the sets hold each end
      // object once, such as the shared first end that routeEdgeSegment puts in both of its pairs.
      for (Iterator it = segments.iterator(); it.hasNext(); ) {
        EndPair pair = (EndPair) it.next();
        if (pair.getFirst() instanceof VertexEnd) {
          handles.add(pair.getFirst());
        } else if (pair.getFirst() instanceof PortPoint) {
          ports.add(pair.getFirst());
        }
        if (pair.getSecond() instanceof VertexEnd) {
          handles.add(pair.getSecond());
        } else if (pair.getSecond() instanceof PortPoint) {
          ports.add(pair.getSecond());
        }
      }
      getEditor().begin(startPoint, Collections.EMPTY_SET, 
                        handles, ports, Providers.wrap(null));
      // Stays true only if no pair has a movable port end; in that case a single ClearMove is
      // added instead of any RestoreMove.
      boolean clearAll = true;
      for (Iterator it = segments.iterator(); it.hasNext(); ) {
        EndPair pair = (EndPair) it.next();
        getEditor().addPair(pair);
        // Orientation is taken from the pair's current points and handed to the restore move of
        // each movable port in that pair.
        byte orientation = bendDirection(pair);

        EndPoint second = pair.getSecond();
        if (second instanceof PortEnd) {
          PortEnd port = (PortEnd) second;
          if (port.isMovable()) {
            getEditor().addMove(createRestoreMove(port, orientation));
            clearAll = false;
          }
        }

        EndPoint first = pair.getFirst();
        if (first instanceof PortEnd) {
          PortEnd start = (PortEnd) first;
          if (start.isMovable()) {
            getEditor().addMove(createRestoreMove(start, orientation));
            clearAll = false;
          }
        }
      }
      if (clearAll) {
        getEditor().addMove(new ClearMove(this, Double.MAX_VALUE));
      }
    }
    
    // Adds the graph listener only if none is registered, so repeated presses do not stack
    // listeners; reactivateParent removes it again.
    if (this.graphListener == null) {
      this.graphListener = new BendListener(this);
      getGraph().addListener(this.graphListener);
    }
    canvas.addPropertyChangeListener("Graph2D", 
                                     graphChangeListener);
    setEditing(true);
  }


  /**
   * Ends the drag as if the left button were released at the last recorded position, so the moves
   * made so far are kept.
   */
  public void cancelEditing() {
    if (isActive()) mouseReleasedLeft(mouseX, mouseY);
  }

  /**
   * Drops the drag without the final move, normalization or commit that a release performs.
   */
  private void resetEditing() {
    if (getEditor() != null && getUpdateEditor()) {
      getEditor().clear();
    }
    setEditing(false);
    this.path = null;
    segments.clear();    
    reactivateParent();
  }
  
  
  /**
   * Removes both listeners added on press before handing control back; a second call skips the
   * graph listener because the field has been nulled.
   */
  public void reactivateParent() {
    if (this.graphListener != null) {
      getGraph().removeListener(this.graphListener);
      this.graphListener = null;
    }
    canvas.removePropertyChangeListener("Graph2D", 
                                        graphChangeListener);
    super.reactivateParent();
  }

  private Move createRestoreMove(PortEnd er, byte orientation) {
    return new RestoreMove(this, Double.MAX_VALUE, er, orientation);
  }

  /**
   * Returns the path being edited, or <code>null</code>.
   */
  protected Polyline getPath() {
    return this.path;
  }

  /**
   * Collects the segments attached to the pressed bend, or to the bend
   * nearest to the mouse, inserting new bends where needed.
   * @param dirtyBounds Bounds that are narrowed to the allowed area of movement.
   * @param p The path that should be affected by this operation.
   * @param oldHandle The pressed vertex on the path.
   * @param segments A collection to which the pairs of moved end points
   * are added.
   */
  protected Vertex routeEdgeSegment(Bounds dirtyBounds, Polyline p, Vertex oldHandle, Collection segments) {
    // Works from the current cursor position in world coordinates, not from the coordinates the
    // press handler received.
    double wx = canvas.toWorldX(this.cursor.getX());
    double wy = canvas.toWorldY(this.cursor.getY());

    // The path is rebuilt first, so the vertex indexes below refer to the simplified path; dir
    // says which axis the first segment runs along.
    boolean dir = EdgeBendMode.simplifyPath(p);
    
    Vertex handle = p.firstVertex();
    double distance = Double.MAX_VALUE; 
      
    // Linear search for the bend nearest the cursor; with no bends the handle stays the first
    // vertex and the distance stays at its maximum.
    for (int i = 0; i < p.size(); i++) {
      Vertex currVertex = p.vertexAt(i);
      double dx = Point.distance(wx, wy, currVertex.getX(), currVertex.getY());
      if (dx < distance) {
        handle = currVertex;
        distance = dx;
      }
    }
    // Within 10 units the nearest bend is dragged instead of the passed one. Example: cursor at
    // (100,100) and a bend at (104,103) give a distance of 5, so that bend becomes the handle.
    if (distance < 10) {
      oldHandle = handle;
    } else {
      // Otherwise two bends are added at the end of the pressed segment, giving a zero-length
      // segment for the drag to pull out. A non-positive index adds nothing, and the passed vertex
      // is used.
      int handlePosition = p.segmentAt(wx, wy);
      if (handlePosition > 0) {
        // An index beyond the bends means the last segment, toward the end point: the first new
        // bend is placed at the end point and becomes the handle, and the second copies the last
        // bend's position.
        if (handlePosition > p.size()) {
          Point lastPoint = pointAt(p, p.size()+1);
          
          oldHandle = p.add(lastPoint.getX(), lastPoint.getY());
          p.add(p.lastVertex().getX(), p.lastVertex().getY());
        } else {
          // Otherwise both new bends copy the bend that starts the pressed segment, and the first
          // of them becomes the handle.
          Vertex refVertex = p.vertexAt(handlePosition - 1);
          oldHandle = p.insert(refVertex.getX(), refVertex.getY(), refVertex, 1);
          p.insert(refVertex.getX(), refVertex.getY(), refVertex, 1);
        }
      }
    }

    if (oldHandle != null && this.smoothing) {
      oldHandle.setSmoothed(true);
    }

    // pos is the handle's index among the bends. prepend and append tell whether another bend lies
    // before and after it; if not, that neighbor is the start or end port. orientation flips with
    // the parity of pos: with dir true, index 1 gives the previous neighbor code 1 and the next
    // one code 2, and index 2 swaps them.
    if (oldHandle != null) {
      int pos = indexOfVertex(p, oldHandle);
      boolean prepend = pos > 0;
      boolean append  = pos < (p.size()-1);
      boolean orientation = dir == ((pos % 2) == 1);
      byte orientationA = orientation ? (byte) 1 : (byte) 2;
      byte orientationB = orientation ? (byte) 2 : (byte) 1;
      
      // The handle end gets code 3, the value routeSegments also gives a newly inserted bend,
      // while its neighbors get 1 or 2.
      VertexEnd first = new VertexEnd(oldHandle, new Point(oldHandle.getX(), oldHandle.getY()), (byte) 3);
      if (prepend) {
        Vertex previousHandle = p.vertexAt(pos-1);
        VertexEnd previous = new VertexEnd(previousHandle, new Point(previousHandle.getX(), previousHandle.getY()), orientationA);
        segments.add(new EndPair(first, previous));
      } else {
        // At the start of the path the neighbor is the start port, and adjustBounds limits the
        // drag to the start node's extent along y when orientation is false, or along x when it is
        // true.
        PortEnd prev = new PortEnd(PortCandidateRealizer.startCandidate(p), p.getStartCoords(), pointAt(p, 0), orientationA);
        adjustBounds(dirtyBounds, wx, wy, p.getStartRealizer(), p.getStartCoords(), !orientation, orientation);
        segments.add(new EndPair(first, prev));
      }
      if (append) {
        Vertex nextHandle = p.vertexAt(pos+1);
        VertexEnd next = new VertexEnd(nextHandle, new Point(nextHandle.getX(), nextHandle.getY()), orientationB);
        segments.add(new EndPair(first, next));
      } else {
        // At the end of the path the axis choice passed to adjustBounds is the reverse of the
        // start case.
        PortEnd nxt = new PortEnd(PortCandidateRealizer.endCandidate(p), p.getEndCoords(), pointAt(p, p.size()+1), orientationB);
        adjustBounds(dirtyBounds, wx, wy, p.getEndRealizer(), p.getEndCoords(), orientation, !orientation);
        segments.add(new EndPair(first, nxt));
      }
    }
    getGraph().refresh();
    return oldHandle;
  }

  /**
   * Adds new handles to the polyline.
   *
   * @param dirtyBounds Bounds that are narrowed to the allowed area of movement.
   * @param polyline The path that should be affected by this operation.
   * @param px x-coordinate of the position where to add the new handle.
   * @param py y-coordinate of the position where to add the new handle.
   * @param segments A collection to which the pairs of moved end points
   * are added.
   */
  protected void routeSegments(Bounds dirtyBounds, Polyline polyline, double px, double py, Collection segments) {
    boolean dir = EdgeBendMode.simplifyPath(polyline);

    // A path without bends is handled separately, by a detour through the press point.
    if (polyline.size() == 0) {
      routeTwoPoints(dirtyBounds, polyline, px, py, segments, dir);
      return;
    }

    // Find out where we want to add a new point.
    int pos = Math.max(1, polyline.segmentAt(px, py));

    // Press coordinates in graph coordinates, used to place new bends.
    double wpx = toGraphX(px);
    double wpy = toGraphY(py);

    // orientation follows the parity of pos together with dir; axes starts as 1 or 2 from it and
    // becomes 3 once new bends are inserted.
    boolean orientation = dir == ((pos % 2) == 0);
    int axes = orientation ? 1 : 2;
    Vertex refVertex = null;
    Vertex prevVertex = null;
    Vertex nextVertex = null;

    if (pos >= 1) {
      if (pos > polyline.size()) {
        // New bends on the last segment are inserted when alwaysRoute is set or isNear holds for
        // the cursor; otherwise the existing last bend and the end port are dragged.
        if (this.alwaysRoute || isNear(this.cursor)) {
          // Position size+2 lies past the bends, so pointAt returns the end point.
          Point lastPoint = pointAt(polyline, polyline.size()+2);
        
          // Two bends at the same spot, in line with the end point on one axis and with the press
          // on the other, leave a zero-length segment to pull out. Example: end (200,50), press
          // (120,80) and orientation false put both at (120,50). refVertex becomes the bend just
          // before them.
          if (!orientation) {
            prevVertex = polyline.add(wpx, lastPoint.y);
            axes = 3;
            nextVertex = polyline.add(wpx, lastPoint.y);
            refVertex = polyline.vertexAt(indexOfVertex(polyline, prevVertex) - 1);
          } else {
            prevVertex = polyline.add(lastPoint.x, wpy);
            axes = 3;
            nextVertex = polyline.add(lastPoint.x, wpy);
            refVertex = polyline.vertexAt(indexOfVertex(polyline, prevVertex) - 1);
          }
        } else {
          VertexEnd first = new VertexEnd(polyline.lastVertex(), pointAt(polyline, polyline.size()), orientation ? (byte) 1 : (byte) 2);
          PortEnd last = new PortEnd(PortCandidateRealizer.endCandidate(polyline), polyline.getEndCoords(), pointAt(polyline, polyline.size()+1), orientation ? (byte) 1 : (byte) 2);
          adjustBounds(dirtyBounds, wpx, wpy, polyline.getEndRealizer(), polyline.getEndCoords(), !orientation, orientation);
          segments.add(new EndPair(first, last));
        }
      } else {
        // Press on an inner segment; refVertex is the bend at pos-1.
        refVertex = polyline.vertexAt(pos-1);

        // On the first segment alwaysRoute alone causes insertion; on the others only isNear does.
        if (this.isNear(this.cursor) || (pos == 1 && this.alwaysRoute)) {
          if (pos == 1) {
            // refPoint is refVertex's own position, since pointAt(pos) is bend pos-1. In this
            // branch refVertex stays the first bend, while the other branch re-reads it as the
            // bend just before prevVertex.
            Point refPoint = pointAt(polyline, pos);
            
            if (!orientation) {
              nextVertex = polyline.insert(wpx, refPoint.y, refVertex, 1);
              axes = 3;
              prevVertex = polyline.insert(wpx, refPoint.y, refVertex, 1);
            } else {
              nextVertex = polyline.insert(refPoint.x, wpy, refVertex, 1);
              axes = 3;
              prevVertex = polyline.insert(refPoint.x, wpy, refVertex, 1);
            }
          } else {
            Point refPoint = pointAt(polyline, pos);
        
            if (!orientation) {
              prevVertex = polyline.insert(wpx, refPoint.y, refVertex, 1);
              axes = 3;
              nextVertex = polyline.insert(wpx, refPoint.y, refVertex, 1);
              refVertex = polyline.vertexAt(indexOfVertex(polyline, prevVertex) - 1);
            } else {
              prevVertex = polyline.insert(refPoint.x, wpy, refVertex, 1);
              axes = 3;
              nextVertex = polyline.insert(refPoint.x, wpy, refVertex, 1);
              refVertex = polyline.vertexAt(indexOfVertex(polyline, prevVertex) - 1);
            }
          }
        } else if (pos > 1) {
          prevVertex = refVertex;
          refVertex = polyline.vertexAt(pos-2);
        } else {
          // First segment without insertion: the first bend and the start port are dragged
          // together, limited by the start node.
          VertexEnd first = new VertexEnd(polyline.firstVertex(), pointAt(polyline, 1), orientation ? (byte) 1 : (byte) 2);
          adjustBounds(dirtyBounds, wpx, wpy, polyline.getStartRealizer(), polyline.getStartCoords(), !orientation, orientation);
          PortEnd start = new PortEnd(PortCandidateRealizer.startCandidate(polyline), polyline.getStartCoords(), pointAt(polyline, 0), orientation ? (byte) 1 : (byte) 2);
          segments.add(new EndPair(first, start));
          refVertex = null;
        }
      }
    }
    // prevVertex, when set, is paired with refVertex and with nextVertex, and the two pairs get
    // opposite axis codes.
    if (prevVertex != null) {
      VertexEnd first = new VertexEnd(prevVertex,
                                      new Point(prevVertex.getX(), prevVertex.getY()),
                                      (byte) axes);
      if (refVertex != null) {
        VertexEnd last = new VertexEnd(refVertex,
                                       new Point(refVertex.getX(), refVertex.getY()),
                                       orientation ? (byte) 1 : (byte) 2);
        segments.add(new EndPair(first, last));
      }
      if (nextVertex != null) {
        VertexEnd last = new VertexEnd(nextVertex,
                                       new Point(nextVertex.getX(), nextVertex.getY()),
                                       orientation ? (byte) 2 : (byte) 1);
        segments.add(new EndPair(first, last));
      }
    }

    if (this.smoothing && !segments.isEmpty()) {
      for (Iterator it = collectHandles(segments).iterator(); it.hasNext(); ) {
        Vertex h = (Vertex) it.next();
        h.setSmoothed(true);
      }
    }
    getGraph().refresh();
  }

  private void routeTwoPoints(Bounds dirtyBounds, Polyline p, double px, double py, Collection segments, boolean dir) {
    // With no bends, positions 0 and 1 are the start and end points.
    Point p1 = pointAt(p, 0);
    Point p2 = pointAt(p, 1);
    double dx = p1.x - p2.x;
    double dy = p1.y - p2.y;
    // Without rerouting, the whole straight edge moves sideways. If the ends differ in x, both
    // nodes limit it along y and both ports get code 2. If they share x but differ in y, the nodes
    // limit it along x and the ports get code 1. Coinciding ends add no pair.
    if (!this.alwaysRoute && !isNear(this.cursor)) {
      if (dx != 0) {
        adjustBounds(dirtyBounds, px, py, p.getStartRealizer(), p.getStartCoords(), true, false);
        adjustBounds(dirtyBounds, px, py, p.getEndRealizer(), p.getEndCoords(), true, false);
        PortEnd start = new PortEnd(PortCandidateRealizer.startCandidate(p), p.getStartCoords(), pointAt(p, 0), (byte) 2);
        PortEnd end = new PortEnd(PortCandidateRealizer.endCandidate(p), p.getEndCoords(), pointAt(p, 1), (byte) 2);
        segments.add(new EndPair(start, end));
      } else if (dy != 0) {
        adjustBounds(dirtyBounds, px, py, p.getStartRealizer(), p.getStartCoords(), false, true);
        adjustBounds(dirtyBounds, px, py, p.getEndRealizer(), p.getEndCoords(), false, true);
        PortEnd start = new PortEnd(PortCandidateRealizer.startCandidate(p), p.getStartCoords(), pointAt(p, 0), (byte) 1);
        PortEnd end = new PortEnd(PortCandidateRealizer.endCandidate(p), p.getEndCoords(), pointAt(p, 1), (byte) 1);
        segments.add(new EndPair(start, end));
      }
    } else {
      Vertex left;
      Vertex right;
      // Detours through the press point with four bends, and the middle two form the dragged
      // segment. Example: start (0,0), end (100,0), press (40,20) give bends (20,0), (20,20),
      // (70,20) and (70,0).
      if (Math.abs(dx) > Math.abs(dy)) {
        double mx = (p1.x + px) * 0.5d;
        double my = p1.y;
        p.add(mx, my);
        mx = (p1.x + px) * 0.5d;
        left = p.add(mx, py);
        mx = (p2.x + px) * 0.5d;
        right = p.add(mx, py);
        mx = (p2.x + px) * 0.5d;
        p.add(mx, p2.y);
      } else {
        double my = (p1.y + py) * 0.5d;
        p.add(p1.x, my);
        my = (p1.y + py) * 0.5d;
        left = p.add(px, my);
        my = (p2.y + py) * 0.5d;
        right = p.add(px, my);
        my = (p2.y + py) * 0.5d;
        p.add(p2.x, my);
      }

      // Both dragged bends get the same code, chosen by dir.
      VertexEnd vp = new VertexEnd(left, new Point(left.getX(), left.getY()), dir ? (byte) 2 : (byte) 1);
      VertexEnd vn = new VertexEnd(right, new Point(right.getX(), right.getY()), dir ? (byte) 2 : (byte) 1);
      segments.add(new EndPair(vp, vn));
      if (this.smoothing) {
        left.setSmoothed(true);
        right.setSmoothed(true);
      }
      getGraph().refresh();   
    }
  }


  /**
   * Narrows dirtyBounds to the node's extent shifted by the offset between press and port; it
   * combines limits only with max and min, so repeated calls can only shrink the area. Example
   * with limitY: py 130, offsetY 10, node y 100 and height 40 give offset 120 and the range 220 to
   * 260.
   */
  private void adjustBounds(Bounds dirtyBounds, double px, double py, NodeRealizer er, Coordinates coords, boolean limitY, boolean limitX) { 
    if (limitY) {
      double offset = py - coords.offsetY(er);
      dirtyBounds.setMinY(Math.max(dirtyBounds.getMinY(), er.getY() + offset));
      dirtyBounds.setMaxY(Math.min(dirtyBounds.getMaxY(), er.getY() + er.getHeight() + offset));
    }
    if (limitX) {
      double offset = px - coords.offsetX(er);
      dirtyBounds.setMinX(Math.max(dirtyBounds.getMinX(), er.getX() + offset));
      dirtyBounds.setMaxX(Math.min(dirtyBounds.getMaxX(), er.getX() + er.getWidth() + offset));
    }
  }
  
  
  /**
   * Distinct bends referenced by a VertexEnd on either side of any pair; port ends are skipped.
   */
  private Collection collectHandles(Collection segments) {
    Set result = new HashSet();
      
    for (Iterator it = segments.iterator(); it.hasNext(); ) {
      EndPair p = (EndPair) it.next();
      if (p.getFirst() instanceof VertexEnd) {
        result.add(((VertexEnd) p.getFirst()).getVertex());
      }
      if (p.getSecond() instanceof VertexEnd) {
        result.add(((VertexEnd) p.getSecond()).getVertex());
      }
    }
      
    return result;
  }

  
  /**
   * Searches by identity and returns -1 when the vertex is not on the path.
   */
  private int indexOfVertex(Polyline p, Vertex v) {
    for (int i = 0; i < p.size(); i++) {
      Vertex vp = p.vertexAt(i);
      if (vp == v) return i;
    }
    return -1;
  }

  public void mouseDraggedLeft(double px, double py) {
    this.mouseX = px;
    this.mouseY = py;
    // Snapping stays on unless the drag event carries a hit-mask modifier.
    moveBends(px, py, !this.isHitEvent(this.lastDragEvent));
  }

  private void moveBends(double px, double py, boolean adjustToGrid) {
    // With nothing to move, only the editor's pending state is applied.
    if (segments.isEmpty()) {
      if (getEditor() != null && getUpdateEditor()) {
        getEditor().apply();
      }      
      return;
    }
    
    double wpx = toGraphX(px);
    double wpy = toGraphY(py);

    Point2D.Double target = new Point2D.Double(wpx, wpy);
    // Clamped into the allowed area before any snapping.
    dirtyBounds.clamp(target);

    double targetX = target.x;
    double targetY = target.y;

    boolean vertexMove = true;
      
    if (getEditor() != null && getUpdateEditor()) {
      // Snaps through the editor and then clamps again, so the snapped point cannot leave
      // dirtyBounds.
      if (adjustToGrid) { 
        Point snapped = getEditor().snapTo(new Point(targetX, targetY));
        targetX = snapped.x;
        targetY = snapped.y;
        Point2D.Double c = new Point2D.Double(targetX, targetY);
        dirtyBounds.clamp(c);
        targetX = c.x;
        targetY = c.y;
      } else {
        getEditor().apply();
      }
    } else {
      // Without the editor, a BendDrag collects the port moves of all pairs. Each movable port is
      // moved by the offset from the press point, and if that port, shifted by its pivot offset,
      // falls outside dirtyBounds, the drag is reset and the loop stops.
      double dx = targetX - startPoint.x;
      double dy = targetY - startPoint.y;
      BendDrag drag = new BendDrag(startPoint, targetX, targetY);
      segmentLoop:
      for (Iterator it = segments.iterator(); it.hasNext(); ) {
        EndPair pair = (EndPair) it.next();
        byte orientation = bendDirection(pair);
        Point pos1 = null;
        EndPoint er1 = pair.getSecond();
        if (er1 instanceof PortEnd) {
          PortEnd er = (PortEnd) er1;
          if (er.isMovable()) {
            pos1 = er.moveBy(dx, dy);
            Point adjustedPos = offsetPoint(pos1, er1.getPoint(), orientation);
            if (!dirtyBounds.contains(adjustedPos.getX(), adjustedPos.getY())) {
              drag.reset();
              // Leaves the whole pair loop, not just this pair.
              break;
            }
          }
        }
        Point pos2 = null;
        EndPoint er2 = pair.getFirst();
        if (er2 instanceof PortEnd) {
          PortEnd er = (PortEnd) er2;
          if (er.isMovable()) {
            pos2 = er.moveBy(dx, dy);
            Point adjustedPos = offsetPoint(pos2, er2.getPoint(), orientation);
            if (!dirtyBounds.contains(adjustedPos.getX(), adjustedPos.getY())) {
              drag.reset();
              break;
            }
          }
        }

        // Both ends are movable ports: they must agree within the nearlyEqual tolerance on the
        // axis the segment lies along, and the segment shifts on the other axis by the mean of
        // their displacements. Example for orientation 0: y moves of 4 and 6 shift the vertical
        // position by 5.
        if (pos1 != null) {
          if (pos2 != null) {
            switch (orientation) {
              case 0: {
                if (!nearlyEqual(pos1.getY(), pos2.getY())) {
                  drag.reset();
                  break segmentLoop;
                }
                Point rp1 = er1.getPoint();
                Point rp2 = er2.getPoint();
                drag.vertical.shift((pos1.getY() - rp1.getY() +
                                     pos2.getY() - rp2.getY()) * 0.5d);
                if (!drag.isFeasible()) break segmentLoop;
                // This break only ends the switch; the continue below then moves on to the next
                // pair.
                break;
              }
              case 1: {
                if (!nearlyEqual(pos1.getX(), pos2.getX())) {
                  drag.reset();
                  break segmentLoop;
                }
                Point rp1 = er1.getPoint();
                Point rp2 = er2.getPoint();
                drag.horizontal.shift((pos1.getX() - rp1.getX() +
                                       pos2.getX() - rp2.getX()) * 0.5d);
                if (!drag.isFeasible()) break segmentLoop;
                break;
              }
              default:
                break;
            }
            continue;
          }
          // Only one end is a movable port, so its own displacement is applied along the pair's
          // orientation.
          Point rp1 = er1.getPoint();
          drag.apply(pos1.getX() - rp1.getX(), pos1.getY() - rp1.getY(), orientation);
          if (!drag.isFeasible()) break;
        } else if (pos2 != null) {
          Point rp2 = er2.getPoint();
          drag.apply(pos2.getX() - rp2.getX(), pos2.getY() - rp2.getY(), orientation);
          if (!drag.isFeasible()) break;
        }
      }
      // An infeasible drag suppresses the move; otherwise the target is the position the BendDrag
      // settled on.
      vertexMove = drag.isFeasible();
      targetX = drag.horizontal.value();
      targetY = drag.vertical.value();
    }

    if (vertexMove) {
      // All pairs move by the total offset from the press point.
      moveSegments(targetX - startPoint.x, targetY - startPoint.y, this.segments);
      getGraph().refresh();
    }
  }

  /**
   * For orientation 0 only y is shifted by the press-to-pivot distance, for 1 only x. Any other
   * value shifts both.
   */
  private Point offsetPoint(Point point, Point pivot, byte orientation) {
    switch (orientation) {
      case 0:
        return new Point(point.getX(), point.getY() + startPoint.y - pivot.getY());
      case 1:
        return new Point(point.getX() + startPoint.x - pivot.getX(), point.getY());
      default:
        return new Point(point.getX() + startPoint.x - pivot.getX(),
                         point.getY() + startPoint.y - pivot.getY());
    }
  }
  
  
  private boolean nearlyEqual(double v1, double v2) {
    // The tolerance of 0.1 is scaled by the zoom. At zoom 4 the values must lie within 0.025;
    // below zoom 1 the factor stays 1 and the tolerance stays 0.1.
    double factor = Math.max(1.0, this.canvas.getZoom());
    return Math.abs(v1 - v2) * factor <= 0.1;
  }
    
  /**
   * Returns 1 when the ends share x and 0 when they share y, otherwise -1. Coinciding points count
   * only if their side flags differ, and the x test is checked first. Example: (5,0) and (5,30)
   * give 1, while (0,7) and (9,7) give 0.
   */
  private static byte bendDirection(EndPair pair) {
    EndPoint ep1 = pair.getSecond();
    EndPoint ep2 = pair.getFirst();
    double dx = ep1.getPoint().x - ep2.getPoint().x;
    double dy = ep1.getPoint().y - ep2.getPoint().y;
    if (dx == 0 && (dy != 0 || ep1.isVerticalSide() != ep2.isVerticalSide())) {
      return 1;
    }
    if (dy == 0 && (dx != 0 || ep1.isHorizontalSide() != ep2.isHorizontalSide())) {
      return 0;
    }
    return -1;
  }
  

  private void moveSegments(double dx, double dy, List segments) {
    // Every pair receives the same offset.
    for (int i = 0; i < segments.size(); i++) {
      EndPair pair = (EndPair) segments.get(i);
      pair.moveBy(dx, dy);
    }
  }

  public void mouseReleasedLeft(double px, double py) {
    super.mouseReleasedLeft(px, py);
    // A final move at the release position, snapped unless the release event carries a hit-mask
    // modifier.
    moveBends(px, py, !this.isHitEvent(this.lastReleaseEvent));

    if (getEditor() != null && getUpdateEditor()) {
      getEditor().clear();
    }

    // After the editor is cleared, onSegmentMoved gets each distinct dragged bend once, at its
    // final position.
    Iterator it = collectHandles(segments).iterator();
    while (it.hasNext()) {
      Vertex v = (Vertex) it.next();
      onSegmentMoved(v, v.getX(), v.getY());
    }

    if (path != null) {
      // Zero-length segments are removed whether or not the path is committed.
      normalizePath(this.path);
      if (this.editing) {
        commitPath(this.path);
      }
      this.path = null;
    }

    // Per-drag state is cleared and the listeners removed, as after any press.
    segments.clear();
    setEditing(false);
    reactivateParent();
  }

  public void mouseReleasedRight(double px, double py) {
    // A right-button release ends the drag the same way.
    mouseReleasedLeft(px, py);
  }
  
  private static Point pointAt(Polyline p, int pos) {
    // Position 0 is the start point, positions 1 to size are the bends, and size+1 is the end
    // point; lower or higher values clamp to those ends. Example: with two bends, 0 is the start,
    // 1 and 2 are the bends and 3 is the end.
    Canvas canvas = (Canvas) p.getPolygon().getCanvas();
    if (pos < 1) return canvas.startPointOf(p.getPolygon());
    if (pos > p.size()) return canvas.endPointOf(p.getPolygon());
    Vertex v = p.vertexAt(pos-1);
    return new Point(v.getX(), v.getY());
  }


  /**
   * Rebuilds a polyline path into alternating horizontal and vertical
   * segments, dropping duplicate points and segments shorter than
   * {@link #MIN_SEGMENT_LENGTH}.
   * 
   * @param p The path to be simplified
   * @return the orientation flag that callers use to assign horizontal
   * and vertical movement to the segments.
   */
  public static boolean simplifyPath(Polyline p) {
    // Paths with fixed bends, or without a polygon on a canvas, are left alone and report false.
    if (p.getFixedCount() > 0 || p.getPolygon() == null || p.getPolygon().getCanvas() == null) {
      return false;
    }

    removeNaNPoints(p);

    // nop counts points including both ends, so it starts at size+2.
    int nop = removeRedundantBends(p, p.size()+2);
    
    // Orthogonal polygons with at most one bend get a direct fix.
    if (p.getPolygon().isOrthogonal()) {
      // No bends: coincident or horizontally aligned ends report true and vertically aligned ends
      // report false. Otherwise a corner at (start x, end y) gives a vertical first segment and
      // false.
      if (nop == 2) {
        Point pt0 = pointAt(p, 0);
        Point pl  = pointAt(p, nop-1);            
        if (samePoint(pt0, pl)) {
          return true;
        }
        if (pt0.x == pl.x) {
          return false;
        }
        if (pt0.y == pl.y) {
          return true;
        }
        p.setCorner(pt0.x, pl.y);
        return false;
      } else if (nop == 3) {
        Point pt0 = pointAt(p, 0);            
        Point pt1 = pointAt(p, 1);
        Point pl  = pointAt(p, nop-1);            
        if (Math.abs(pt1.x - pt0.x) < Math.abs(pt1.y - pt0.y)) {
          p.vertexAt(0).moveTo(pt0.x, pt1.y);
          p.add(pl.x, pt1.y);
          return false;
        } else {
          p.vertexAt(0).moveTo(pt1.x, pt0.y);
          p.add(pt1.x, pl.y);
          return true;
        }
      }
    }

    // Removes trailing bends closer than MIN_SEGMENT_LENGTH to the end point, stopping once no
    // bends remain.
    if (nop > 2) {
      Point pl = pointAt(p, nop-1);
      double dist = Point.distance(pointAt(p, nop-2), pl);
      while (dist < MIN_SEGMENT_LENGTH && nop > 2) {
        p.remove(p.lastVertex());
        nop--;
        dist = Point.distance(pointAt(p, nop-2), pl);
      }
    }

    // The same trimming for bends close to the start point.
    if (nop > 2) {
      Point pt0 = pointAt(p, 0);
      double dist = Point.distance(pointAt(p, 1), pt0);
      while (dist < MIN_SEGMENT_LENGTH && nop > 2) {
        p.remove(p.firstVertex());
        dist = Point.distance(pointAt(p, 1), pt0);
        nop--;
      }
    }
    
    Point pt0  = pointAt(p, 0);
    Point pt1  = pointAt(p, 1);
    Vector ovec = new Vector(pt1, pt0);
    // The dominant axis of the first segment sets the expected direction; the final return of
    // !startVertical is therefore true when the path starts horizontally.
    boolean hr = Math.abs(ovec.getDx()) > Math.abs(ovec.getDy());
    boolean vt = !hr;
    // orientation of the first segment before the path is rebuilt
    boolean startVertical = !hr;
    Point pl   = pt0;

    // The first bend is snapped onto the start's line, and the expected direction then flips.
    if (nop > 2) {
      Vertex vertex = p.firstVertex();
      if (vt) {
        vertex.moveTo(pt0.x, vertex.getY());
      } else {
        vertex.moveTo(vertex.getX(), pt0.y);
      }
      pl = new Point(vertex.getX(), vertex.getY());
      hr = !hr;
      vt = !vt;
    }

    // Walks the remaining bends; hr and vt give the expected direction of the segment that ends at
    // each bend.
    for (int i = 1; i < p.size(); i++) {
      Vertex vertex = p.vertexAt(i);
      Point pe = new Point(vertex.getX(), vertex.getY());
      Vector vec = new Vector(pe, pl);
      // A segment with no extent along the expected axis makes the previous bend redundant: that
      // bend is removed and the same index is checked again with the expected direction unchanged.
      if (vec.getDx() == 0 && hr || vec.getDy() == 0 && vt) {
        p.remove(p.vertexAt(i-1));
        pl = pe;
        i--;
        nop--;
      } else {
        // If the segment's dominant axis disagrees with the expected one, a corner bend is
        // inserted so the path turns first, and i and nop count it.
        if (hr != (Math.abs(vec.getDx()) > Math.abs(vec.getDy()))) {
          Vertex inserted = p.insert(0, 0, vertex, 1);
          i++;
          nop++;
          if (vt) {
            inserted.moveTo(pl.x, pe.y);
          } else {
            inserted.moveTo(pe.x, pl.y);
          }
          pl = new Point(pe.x, pe.y);
          hr = !hr;
          vt = !vt;
        }
        // Snaps the vertex to share y (when hr) or x with the previous point, then flips hr and
        // vt, so consecutive segments alternate.
        if (vt) {
          vertex.moveTo(pl.x, pe.y);
        } else {
          vertex.moveTo(pe.x, pl.y);
        }
        pl = new Point(vertex.getX(), vertex.getY());
        hr = !hr;
        vt = !vt;
      }
    }

    // Last segment, from the last bend to the end point.
    pl   = pointAt(p, nop-2);
    pt1  = pointAt(p, nop-1);
    Vector vec = new Vector(pt1, pl);

    // If the last segment runs along the wrong axis, the last bend is dropped (a vertical mismatch
    // only counts when a bend exists). With exactly one bend and a positive dot product between
    // this segment and the one before it, a bend is instead added at the last bend's position, and
    // the method returns at once.
    if ((vec.getDx() == 0) && hr || vec.getDy() == 0 && vt && nop > 2) {
      if (nop == 3) {
        Point pe = pointAt(p, nop-3);
        Vector vec2 = new Vector(pe, pl);
        if (vec.getDy() * vec2.getDy() + vec.getDx() * vec2.getDx() > 0) {
          p.add(pl.getX(), pl.getY());
          nop++;
          return !startVertical;
        }
      }
      p.remove(p.lastVertex());
      nop--;
      pl = pointAt(p, nop-2);
      vec  = new Vector(pt1, pl);
    }

    double dist = vec.length();
    // Removes last bends while the final segment is shorter than MIN_SEGMENT_LENGTH, flipping vt
    // with each removal.
    while (dist < MIN_SEGMENT_LENGTH && p.size() > 0) {
      p.remove(p.lastVertex());
      nop--;

      pl   = pointAt(p, nop-2);
      pt1  = pointAt(p, nop-1);
      vec  = new Vector(pt1, pl);
      dist = vec.length();
      vt = !vt;
    }

    // All bends are gone: aligned ends stay straight; otherwise two bends on the midline make a
    // three-segment step. Example: (0,0) to (100,20) gets bends (0,10) and (100,10) and returns
    // false.
    if (p.size() == 0) {
      if (pl.x == pt1.x || pl.y == pt1.y) {
        return !startVertical;
      } else if (Math.abs(vec.getDy()) < Math.abs(vec.getDx()) ) {
        double my = (pl.y + pt1.y) * 0.5d;
        p.add(pl.x, my);
        p.add(pt1.x, my);
        nop++;
        return false;
      } else {
        double mx = (pl.x + pt1.x) * 0.5d;
        p.add(mx, pl.y);
        p.add(mx, pt1.y);
        return true;
      }
    }

    // A diagonal last segment is fixed by moving the last bend: it keeps its x and takes the end's
    // y when vt is false, or the reverse.
    if (vec.getDx() != 0 && vec.getDy() != 0) {
      if (!vt) {
        p.lastVertex().moveTo(pl.x, pt1.getY());
      } else {
        p.lastVertex().moveTo(pt1.getX(), pl.y);
      }
    }

    return !startVertical;
  }

  private static void removeNaNPoints(Polyline p) {
    // Start or end coordinates containing NaN become Point.INVALID, and bends with a NaN
    // coordinate are removed.
    Point start = p.getStart();
    if (Double.isNaN(start.getX()) || Double.isNaN(start.getY())) {
      p.setStart(Point.INVALID);
    }
    
    if (p.size() > 0) {
      VertexCursor vc = p.vertexCursor();
      while(vc.hasNext()) {
        Vertex v = vc.current();
        if (Double.isNaN(v.getY()) || Double.isNaN(v.getX())) {
          p.remove(v);
        }
        vc.advance();
      }
    }

    Point end = p.getEnd();
    if (Double.isNaN(end.getX()) || Double.isNaN(end.getY())) {
      p.setEnd(Point.INVALID);
    }
  }
  
  public static int removeRedundantBends(Polyline p, int nop) {
    // nop is the point count including both ends; it is returned unchanged for paths with fixed
    // bends or no canvas.
    if (p.getFixedCount() > 0 || p.getPolygon() == null || p.getPolygon().getCanvas() == null) {
      return nop;
    }
    
    // Removes a bend that coincides with the point before it and rechecks the same index. Example:
    // start (0,0) and first bend (0,0) drop that bend, and nop falls by one.
    for (int i = 1; i < nop - 1; i++) {
      if (samePoint(pointAt(p, i), pointAt(p, i-1))) {
        p.remove(p.vertexAt(i-1));
        i--;
        nop--;
      }
    }

    // A last bend coinciding with the end point is removed too; only one such bend is checked.
    if (nop > 2) {
      if (samePoint(pointAt(p, nop-1), pointAt(p, nop-2))) {
        p.remove(p.vertexAt(nop-3));        
        nop--;
      }
    }

    return nop;
  }

  /**
   * Called for each moved bend when the mouse is released. Does nothing
   * by default.
   */
  protected void onSegmentMoved(Vertex bend, double x, double y) {
  }

  /**
   * Removes zero-length segments at both ends of the path and collapses
   * zero-length inner segments.
   */
  protected void normalizePath(Polyline p) {
    if (p.getFixedCount() > 0 || p.getPolygon() == null || p.getPolygon().getCanvas() == null) {
      return;
    }
    
    // Drops leading bends that sit on the start point.
    while (p.size() > 0 && samePoint(pointAt(p, 0), pointAt(p, 1))) {
      p.remove(p.firstVertex());
    }

    // Drops trailing bends that sit on the end point.
    while(p.size() > 0 && samePoint(pointAt(p, p.size()), pointAt(p, p.size() + 1))) {
      p.remove(p.lastVertex());
    }
    
    // Two coinciding consecutive bends are removed together, which keeps the parity of the bend
    // count so the remaining segments still alternate. i steps back so the newly adjacent bends
    // are checked, and the loop's increment keeps it at least 1.
    for (int i = 1; i < p.size(); i++) {
      if (samePoint(pointAt(p, i), pointAt(p, i+1))) {
        p.remove(p.vertexAt(i));
        p.remove(p.vertexAt(i-1));
        i = Math.max(0, i - 2);
      }
    }
  }

  static void updateRoutes(Canvas canvas, Collection polygons) {
    // Commits each polygon's polyline, dropping bends that lie inside its end nodes.
    for (Iterator it = polygons.iterator(); it.hasNext(); ) {
      Polygon polygon = (Polygon) it.next();
      Polyline p = canvas.polylineOf(polygon);
      commitPath(p);
    }
  }

  static void commitPath(Polyline p) {
    Canvas canvas = p.getCanvas();

    if (p.size() > 0 && p.getPolygon() != null && p.getPolygon().getCanvas() != null) {
      // drop bends that lie inside the source or target node
      Polygon polygon = p.getPolygon();
      NodeRealizer start = p.getStartRealizer();
      // Only bends beyond the fixed count are dropped, each handed to the canvas first; the loop
      // stops if remove returns null, so a bend that stays cannot keep it running.
      while (p.size() > p.getFixedCount() && start.containsPoint(p.firstVertex().getX(), p.firstVertex().getY())) {
        canvas.prepend(polygon, p.firstVertex().getData());
        Object old = p.remove(p.firstVertex());
        if (old == null) break;
      }
      NodeRealizer end = p.getEndRealizer();
      while (p.size() > p.getFixedCount() && end.containsPoint(p.lastVertex().getX(), p.lastVertex().getY())) {
        canvas.append(polygon, p.lastVertex().getData());
        Object old = p.remove(p.lastVertex());
        if (old == null) break;
      }
    }
  }

  private static boolean samePoint(Point p1, Point p2) {
    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
    return p1 == p2 || (Double.compare(p1.getX(), p2.getX()) == 0
                     && Double.compare(p1.getY(), p2.getY()) == 0);
  }

  /**
   * Package-level accessors to private state, taking the mode instance explicitly.
   */
  static GraphListener getGraphListener(EdgeBendMode enclosing) {
    return enclosing.graphListener;
  }
  
  /**
   * Returns the listener just assigned.
   */
  static GraphListener setGraphListener(EdgeBendMode enclosing, GraphListener listener) {
    return enclosing.graphListener = listener;
  }
  
  static Bounds getDirtyBounds(EdgeBendMode enclosing) {
    return enclosing.dirtyBounds;
  }

  static Polyline getPathOf(EdgeBendMode enclosing) {
    return enclosing.path;
  }
  
  /**
   * Drops the drag without the final move, normalization or commit of a release.
   */
  static void resetEditingOf(EdgeBendMode enclosing) {
    enclosing.resetEditing();
  }

  static Point getStartPoint(EdgeBendMode enclosing) {
    return enclosing.startPoint;
  }  
  
}
