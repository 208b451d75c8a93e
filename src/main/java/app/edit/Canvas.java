package app.edit;

import app.geom.Point;
import app.graph.GraphListener;
import app.graph.NodeCursor;
import app.graph.Polygon;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import ui.graph.Bend;
import ui.graph.GraphBase;
import ui.graph.LineIterator;
import ui.graph.LineList;
import ui.tree.EdgeLabel;
import ui.tree.NodeLabel;

/**
 * The drawing view, the graph it shows, and the holder of an edge's bends, labels and arrows
 * when an edge is copied. Nodes are {@link ui.graph.Line}s with a {@link NodeRealizer} each, edges
 * are {@link Polygon}s. The view shows the world point {@link #getViewPoint()} at its upper left
 * corner, scaled by {@link #getZoom()}.
 */
public class Canvas extends JComponent implements GraphBase {
  /**
   * Package-visible because EditMode reads edges and moveNode adds to another canvas's nodes.
   */
  final List nodes = new ArrayList();
  private final Map realizers = new HashMap();
  final List edges = new ArrayList();
  private final Set selection = new HashSet();
  private final List listeners = new ArrayList();
  private Grid grid;
  private EditMode mode;
  private double zoom = 1;
  private double viewX;
  private double viewY;

  /**
   * These belong to the canvas as an edge copy and are kept apart from the bends of the edges it
   * holds.
   */
  private final List bends = new ArrayList();
  private final List nodeLabels = new ArrayList();
  private final List edgeLabels = new ArrayList();
  private Object sourceArrow;
  private Object targetArrow;

  /**
   * The canvas is its own graph.
   */
  public Canvas getGraph() {
    return this;
  }

  /**
   * Installs the mode: it receives this canvas's mouse events from now on, and the mode installed
   * before is deactivated.
   */
  public void setMode(EditMode mode) {
    // The old mode is unhooked before the new one is hooked, so only one mode ever receives this
    // canvas's mouse events.
    if (this.mode != null) {
      removeMouseListener(this.mode);
      removeMouseMotionListener(this.mode);
      this.mode.activate(false);
    }
    this.mode = mode;
    if (mode != null) {
      // The canvas is set before the listeners and activate(true), since the mode converts every
      // event through it.
      mode.canvas = this;
      addMouseListener(mode);
      addMouseMotionListener(mode);
      mode.activate(true);
    }
  }

  public Grid getGrid() {
    return grid;
  }

  public void setGrid(Grid grid) {
    this.grid = grid;
  }

  // graph

  public ui.graph.Line createNode(NodeRealizer realizer) {
    ui.graph.Line line = new ui.graph.Line(this);
    nodes.add(line);
    realizers.put(line, realizer);
    // Every graph change notifies the listeners; a BendListener among them ends a drag in
    // progress.
    fireGraphChanged();
    return line;
  }

  /**
   * Creates an orthogonal edge with both ports on the nodes' centres.
   */
  public Polygon createEdge(app.graph.Line source, app.graph.Line target) {
    Polygon edge = new Polygon(this, source, target, true);
    edges.add(edge);
    fireGraphChanged();
    return edge;
  }

  /**
   * Removes the node and the edges at it.
   */
  public void removeNode(ui.graph.Line line) {
    nodes.remove(line);
    realizers.remove(line);
    // Removing through the iterator keeps the loop valid. Each dropped edge is detached from this
    // canvas.
    for (Iterator it = edges.iterator(); it.hasNext(); ) {
      Polygon edge = (Polygon) it.next();
      if (edge.getSource() == line || edge.getTarget() == line) {
        edge.setCanvas(null);
        it.remove();
      }
    }
    fireGraphChanged();
  }

  /**
   * Moves the node with its realizer into the target graph.
   */
  public void moveNode(ui.graph.Line line, Canvas target) {
    nodes.remove(line);
    target.nodes.add(line);
    // The realizer travels with the node, and both graphs notify their listeners.
    target.realizers.put(line, realizers.remove(line));
    line.setGroup(target);
    fireGraphChanged();
    target.fireGraphChanged();
  }

  public NodeRealizer realizerOf(app.graph.Line line) {
    return (NodeRealizer) realizers.get(line);
  }

  public LineIterator lines() {
    // A fresh list per call, so the iterator reflects the nodes as they are at this moment.
    LineList list = new LineList(this);
    for (int i = 0; i < nodes.size(); i++) {
      list.add((ui.graph.Line) nodes.get(i));
    }
    return list.lineIterator();
  }

  public NodeCursor nodeCursor() {
    // The cursor walks a snapshot; nodes added or removed later are not seen.
    final Object[] items = nodes.toArray();
    return new NodeCursor() {
      int i;

      public boolean hasNext() {
        return i < items.length;
      }

      public app.graph.Line current() {
        return (app.graph.Line) items[i];
      }

      public void advance() {
        i++;
      }
    };
  }

  /**
   * A cursor over the bends of all edges.
   */
  public VertexCursor bendCursor() {
    List all = new ArrayList();
    for (int i = 0; i < edges.size(); i++) {
      // Bends come edge by edge, in the order the edges were created.
      all.addAll(((Polygon) edges.get(i)).getBends());
    }
    return cursor(all);
  }

  static VertexCursor cursor(List list) {
    final Object[] items = list.toArray();
    return new VertexCursor() {
      int i;

      public boolean hasNext() {
        return i < items.length;
      }

      public Vertex current() {
        return (Vertex) items[i];
      }

      public void advance() {
        i++;
      }
    };
  }

  /**
   * Selects or deselects a node or an edge.
   */
  public void setSelected(Object item, boolean selected) {
    if (selected) {
      selection.add(item);
    } else {
      selection.remove(item);
    }
  }

  public void execute(Runnable command) {
    command.run();
  }

  public Polyline polylineOf(Polygon edge) {
    return new Polyline(this, edge);
  }

  public void addListener(GraphListener listener) {
    listeners.add(listener);
  }

  public void removeListener(GraphListener listener) {
    listeners.remove(listener);
  }

  private void fireGraphChanged() {
    // Copying first lets a listener add or remove listeners while it is being notified.
    Object[] all = listeners.toArray();
    for (int i = 0; i < all.length; i++) {
      ((GraphListener) all[i]).graphChanged();
    }
  }

  public void refresh() {
    repaint();
  }

  public Point startPointOf(Polygon edge) {
    return portPoint(edge.getStartCoords(), realizerOf(edge.getSource()));
  }

  public Point endPointOf(Polygon edge) {
    return portPoint(edge.getEndCoords(), realizerOf(edge.getTarget()));
  }

  private static Point portPoint(Coordinates port, NodeRealizer r) {
    return new Point(port.offsetX(r), port.offsetY(r));
  }

  /**
   * Moves the edge's start port to the location; {@link Point#INVALID} puts it on the node's
   * centre.
   */
  public void prepend(Polygon edge, Point location) {
    movePort(edge.getStartCoords(), realizerOf(edge.getSource()), location);
  }

  /**
   * Moves the edge's end port to the location; {@link Point#INVALID} puts it on the node's
   * centre.
   */
  public void append(Polygon edge, Point location) {
    movePort(edge.getEndCoords(), realizerOf(edge.getTarget()), location);
  }

  private static void movePort(Coordinates port, NodeRealizer r, Point location) {
    // Compared by identity: only the INVALID instance itself resets the port, not a point with
    // equal coordinates.
    if (location == Point.INVALID) {
      port.setOffset(0, 0);
    } else {
      // The offset is measured from the node centre. A node at (200,0), 30 wide and high, with
      // location (215,25) gives offset (0,10).
      port.setOffset(location.x - r.getX() - r.getWidth() * 0.5, location.y - r.getY() - r.getHeight() * 0.5);
    }
  }

  // view

  public double getZoom() {
    return zoom;
  }

  public void setZoom(double zoom) {
    this.zoom = zoom;
  }

  /**
   * The world point shown at the view's upper left corner.
   */
  public Point2D getViewPoint() {
    return new Point2D.Double(viewX, viewY);
  }

  public void setViewPoint(double x, double y) {
    this.viewX = x;
    this.viewY = y;
  }

  public double toWorldX(double viewX) {
    // Example: view point x 100, zoom 2 and pixel 50 give world x 125.
    return this.viewX + viewX / zoom;
  }

  public double toWorldY(double viewY) {
    return this.viewY + viewY / zoom;
  }

  /**
   * Fits the world rectangle into the view, centred.
   */
  public void zoomToRect(double x, double y, double w, double h) {
    // The smaller ratio makes the whole rectangle fit; the other axis splits its spare room evenly
    // on both sides. On a view of size 0 the zoom becomes 0 and the view point NaN.
    zoom = Math.min(getWidth() / w, getHeight() / h);
    // Example: box (100,100) 200x150 in a 400x300 view gives zoom 2 and view x 100 + (200 - 200) *
    // 0.5 = 100.
    viewX = x + (w - getWidth() / zoom) * 0.5;
    viewY = y + (h - getHeight() / zoom) * 0.5;
  }

  /**
   * Sets the zoom factor and the view point. The one zoom factor scales both axes alike, so the
   * aspect ratio is kept whatever keepAspect says.
   */
  public void zoom(double factor, Point2D viewPoint, boolean keepAspect) {
    zoom = factor;
    setViewPoint(viewPoint.getX(), viewPoint.getY());
  }

  public void updateView() {
    repaint();
  }

  // the bends, labels and arrows of an edge copy

  public Iterator bends() {
    return bends.iterator();
  }

  public void addBend(Bend bend) {
    bends.add(bend);
  }

  public Iterator nodeLabelIterator() {
    return nodeLabels.iterator();
  }

  public Iterator edgeLabelIterator() {
    return edgeLabels.iterator();
  }

  public void addNodeLabel(NodeLabel label) {
    nodeLabels.add(label);
  }

  public void addEdgeLabel(EdgeLabel label) {
    edgeLabels.add(label);
  }

  public Object sourceArrow() {
    return sourceArrow;
  }

  public void setSourceArrow(Object arrow) {
    this.sourceArrow = arrow;
  }

  public Object targetArrow() {
    return targetArrow;
  }

  public void setTargetArrow(Object arrow) {
    this.targetArrow = arrow;
  }
}
