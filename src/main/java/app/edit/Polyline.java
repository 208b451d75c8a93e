package app.edit;

import app.geom.Point;
import app.graph.Polygon;

import java.awt.geom.Line2D;
import java.util.List;

/**
 * The edit view of one edge's bends. Points are indexed as EdgeBendMode does: 0 is the start
 * point, 1 to size() the bends and size()+1 the end point.
 */
public class Polyline implements Path {
  /** How near, in view pixels, a point must be to hit a segment or a bend. */
  static final double HIT_DISTANCE = 4;

  private final Canvas canvas;
  private final Polygon polygon;
  private final List bends;

  Polyline(Canvas canvas, Polygon polygon) {
    this.canvas = canvas;
    this.polygon = polygon;
    this.bends = polygon.getBends();
  }

  public Canvas getCanvas() {
    return canvas;
  }

  public Polygon getPolygon() {
    return polygon;
  }

  public int size() {
    return bends.size();
  }

  public Vertex vertexAt(int i) {
    return (Vertex) bends.get(i);
  }

  public Vertex firstVertex() {
    // This gives null on an edge without bends, where vertexAt(0) would throw.
    return bends.isEmpty() ? null : vertexAt(0);
  }

  public Vertex lastVertex() {
    return bends.isEmpty() ? null : vertexAt(bends.size() - 1);
  }

  /**
   * Bends of this model are never fixed.
   */
  public int getFixedCount() {
    return 0;
  }

  /**
   * Appends a bend before the end point.
   */
  public Vertex add(double x, double y) {
    Vertex v = new Vertex(polygon, x, y);
    bends.add(v);
    return v;
  }

  /**
   * Inserts a bend before ref when where is 1, else after it.
   */
  public Vertex insert(double x, double y, Vertex ref, int where) {
    Vertex v = new Vertex(polygon, x, y);
    int i = bends.indexOf(ref);
    // A ref not on the path gives index -1: with where 1 the add throws, otherwise the bend goes
    // first.
    bends.add(where == 1 ? i : i + 1, v);
    return v;
  }

  /**
   * Returns the removed bend, or null when it is not on this path.
   */
  public Object remove(Vertex v) {
    // This removes only the first equal bend.
    return bends.remove(v) ? v : null;
  }

  /**
   * Replaces all bends by one corner bend.
   */
  public void setCorner(double x, double y) {
    // Clearing first leaves exactly one bend, at (x, y).
    bends.clear();
    add(x, y);
  }

  /**
   * Answers k for the nearest segment, from point k-1 to point k, that lies within the hit
   * distance, or 0 when there is none.
   */
  public int segmentAt(double x, double y) {
    // The hit distance is given in view pixels, so it is divided by the zoom: at zoom 2 it is 2
    // world units. Since d <= best, a later segment at equal distance wins the tie.
    double best = HIT_DISTANCE / canvas.getZoom();
    int result = 0;
    Point a = getStart();
    // The loop runs to size()+1 so that the last segment, the one ending at the end point, is
    // tested too.
    for (int k = 1; k <= size() + 1; k++) {
      // Example with 2 bends: k=1 runs from the start to bend 0, and k=3 runs from bend 1 to the
      // end point.
      Point b = k > size() ? getEnd() : vertexAt(k - 1).getData();
      double d = Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y);
      if (d <= best) {
        best = d;
        result = k;
      }
      a = b;
    }
    // 0 cannot name a segment, because segments start at k = 1.
    return result;
  }

  public Coordinates getStartCoords() {
    return polygon.getStartCoords();
  }

  public Coordinates getEndCoords() {
    return polygon.getEndCoords();
  }

  public NodeRealizer getStartRealizer() {
    return canvas.realizerOf(polygon.getSource());
  }

  public NodeRealizer getEndRealizer() {
    return canvas.realizerOf(polygon.getTarget());
  }

  public Point getStart() {
    return canvas.startPointOf(polygon);
  }

  public Point getEnd() {
    return canvas.endPointOf(polygon);
  }

  /**
   * Moves the start port to p; {@link Point#INVALID} puts it back on the node's centre.
   */
  public void setStart(Point p) {
    canvas.prepend(polygon, p);
  }

  /**
   * Moves the end port to p; {@link Point#INVALID} puts it back on the node's centre.
   */
  public void setEnd(Point p) {
    canvas.append(polygon, p);
  }

  /**
   * A cursor over a snapshot of the bends, so removing the current one is safe.
   */
  public VertexCursor vertexCursor() {
    return Canvas.cursor(bends);
  }

  public Node getSourceNode() {
    return getStartRealizer();
  }

  public Node getTargetNode() {
    return getEndRealizer();
  }

  public Port getSourcePort() {
    return getStartCoords();
  }

  public Port getTargetPort() {
    return getEndCoords();
  }

  public Vertex getFirstVertex() {
    return firstVertex();
  }

  public Vertex getLastVertex() {
    return lastVertex();
  }

  public int pointCount() {
    return size();
  }

  public Vertex getVertex(int i) {
    return vertexAt(i);
  }

  public void addVertex(double x, double y) {
    add(x, y);
  }
}
