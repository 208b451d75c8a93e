/*
 * Tests how a canvas edge's Polyline keeps its vertices, finds the segment under a point, and
 * moves its end ports relative to the nodes. The node helper builds a 20 by 20 node centred on (x,
 * y), because setBounds takes a corner and a size.
 */
package app.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.graph.Polygon;

import org.junit.jupiter.api.Test;

class PolylineTest {

  static ui.graph.Line node(Canvas canvas, double x, double y) {
    NodeRealizer r = new NodeRealizer();
    // The corner is (x - 10, y - 10) and the size is 20 by 20, so the node's centre is (x, y).
    r.setBounds(new ui.geom.Point(x - 10, y - 10), new ui.geom.Point(20, 20));
    return canvas.createNode(r);
  }

  @Test
  void insertRemoveAndSegmentAtKeepTheIndexRule() {
    Canvas canvas = new Canvas();
    Polygon edge = canvas.createEdge(node(canvas, 0, 0), node(canvas, 100, 100));
    Polyline p = canvas.polylineOf(edge);
    Vertex corner = p.add(100, 0);
    // The asserts below show how insert reads its last argument: 1 places the new vertex before
    // corner and 2 places it after, giving the points (0,0), (50,0), (100,0), (100,50), (100,100).
    Vertex before = p.insert(50, 0, corner, 1);
    Vertex after = p.insert(100, 50, corner, 2);
    assertSame(before, p.vertexAt(0));
    assertSame(after, p.lastVertex());
    // segment k runs from point k-1 to point k: start, bends 1..3, end
    assertEquals(1, p.segmentAt(25, 1));
    assertEquals(2, p.segmentAt(75, 0));
    assertEquals(3, p.segmentAt(100, 25));
    assertEquals(4, p.segmentAt(100, 75));
    // (50,50) is on none of the four segments, so the result is 0.
    assertEquals(0, p.segmentAt(50, 50));

    assertSame(corner, p.remove(corner));
    assertNull(p.remove(corner));
    assertEquals(2, p.size());
    // With corner gone, the points are (0,0), (50,0), (100,50), (100,100). No segment passes
    // through (100,25) any more, so the result is 0.
    assertEquals(0, p.segmentAt(100, 25));
  }

  @Test
  void portsFollowTheirNodesAndInvalidResetsThem() {
    Canvas canvas = new Canvas();
    Polygon edge = canvas.createEdge(node(canvas, 0, 0), node(canvas, 100, 0));
    Polyline p = canvas.polylineOf(edge);
    p.setStart(new app.geom.Point(5, -8));
    assertEquals(5, p.getStart().x);
    // The start port is stored as an offset from the node centre (0,0), so the absolute start
    // point also has y equal to -8.
    assertEquals(-8, canvas.startPointOf(edge).y);
    p.setStart(app.geom.Point.INVALID);
    // INVALID does not leave -8 in place; the start offset goes back to 0 on y.
    assertEquals(0, p.getStart().y);
  }
}
