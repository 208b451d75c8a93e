/*
 * Drives EdgeBendMode on a Canvas with synthetic button-1 presses, drags and releases, and checks
 * each edge's route as a string of points. The helpers make 30-by-30 nodes, an edge from a node at
 * the origin to a node centred on a given point with optional bends, and print the route from
 * start port through the bends to end port. The tests cover pulling out straight segments, moving
 * segments and bends on one axis, grid snapping, zoomed hit testing, ending a drag early and the
 * static path-cleaning helpers.
 */
package app.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import app.graph.Polygon;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class EdgeBendModeTest {

  static ui.graph.Line node(Canvas c, double x, double y) {
    NodeRealizer r = new NodeRealizer();
    r.setBounds(new ui.geom.Point(x, y), new ui.geom.Point(30, 30));
    // The node's centre is (x + 15, y + 15), so a node at (0, 0) gives the start point (15.0,15.0)
    // seen in every route.
    return c.createNode(r);
  }

  static void event(Canvas c, int id, int x, int y) {
    // Press and drag carry the button-1 down mask; the release carries none, as the button is up
    // by then.
    int mods = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
    c.dispatchEvent(new MouseEvent(c, id, 0, mods, x, y, 1, false, MouseEvent.BUTTON1));
  }

  static void drag(Canvas c, int x, int y, int x2, int y2) {
    event(c, MouseEvent.MOUSE_PRESSED, x, y);
    event(c, MouseEvent.MOUSE_DRAGGED, x2, y2);
    event(c, MouseEvent.MOUSE_RELEASED, x2, y2);
  }

  /** The edge's points from start to end. */
  static String route(Canvas c, Polygon e) {
    String s = c.startPointOf(e).toString();
    for (Object v : e.getBends()) {
      s += " " + v;
    }
    return s + " " + c.endPointOf(e);
  }

  static Polygon edge(Canvas c, double ex, double ey, double... bends) {
    // The target node is placed at (ex - 15, ey - 15) so its centre is (ex, ey); edge(c, 215, 15)
    // gives the route (15,15) to (215,15).
    Polygon e = c.createEdge(node(c, 0, 0), node(c, ex - 15, ey - 15));
    // Bends come as flat x, y pairs, so bends must have an even length.
    for (int i = 0; i < bends.length; i += 2) {
      c.polylineOf(e).add(bends[i], bends[i + 1]);
    }
    return e;
  }

  @Test
  void draggingTheMiddleOfAStraightEdgeRoutesItAround() {
    Canvas c = new Canvas();
    c.setMode(new EdgeBendMode());
    Polygon e = edge(c, 215, 15);
    // A press at (300,300), far from the edge, is expected to leave the route unchanged.
    drag(c, 300, 300, 320, 340);
    assertEquals("(15.0,15.0) (215.0,15.0)", route(c, e));
    // Pressing the straight segment and dragging down 40 is expected to pull out a detour with
    // four bends, running from x 57.5 to 157.5 at the dragged y of 55.
    drag(c, 100, 15, 100, 55);
    assertEquals("(15.0,15.0) (57.5,15.0) (57.5,55.0) (157.5,55.0) (157.5,15.0) (215.0,15.0)",
        route(c, e));
  }

  @Test
  void innerSegmentsAndBendsMoveOnOneAxisEachWithOrWithoutTheEditor() {
    // Both settings are expected to give the same routes.
    for (boolean updateEditor : new boolean[] {true, false}) {
      Canvas c = new Canvas();
      EdgeBendMode mode = new EdgeBendMode();
      mode.setUpdateEditor(updateEditor);
      c.setMode(mode);
      Polygon e = edge(c, 215, 15, 60, 15, 60, 55, 160, 55, 160, 15);
      // The press lies on the vertical segment at x 60; only the x part of the drag counts, moving
      // that segment to 80.
      drag(c, 60, 35, 80, 35);
      assertEquals("(15.0,15.0) (80.0,15.0) (80.0,55.0) (160.0,55.0) (160.0,15.0) (215.0,15.0)",
          route(c, e));
      drag(c, 120, 55, 120, 75);
      assertEquals("(15.0,15.0) (80.0,15.0) (80.0,75.0) (160.0,75.0) (160.0,15.0) (215.0,15.0)",
          route(c, e));
      // Pressing the bend (80,75) moves both of its segments: x by -10 to 70 and y by +10 to 85.
      drag(c, 80, 75, 70, 85);
      assertEquals("(15.0,15.0) (70.0,15.0) (70.0,85.0) (160.0,85.0) (160.0,15.0) (215.0,15.0)",
          route(c, e));
      // an L: the first bend drags the start port along its node's side, but not off it
      e = edge(c, 315, 115, 315, 15);
      // The source node spans y 0 to 30, so the dragged y of 80 stops the start port at 30, and x
      // 340 needs a new bend at (340,115) to reach the end port.
      drag(c, 315, 15, 340, 80);
      assertEquals("(15.0,30.0) (340.0,30.0) (340.0,115.0) (315.0,115.0)", route(c, e));
    }
  }

  @Test
  void atLowZoomAPressNearABendPullsOutThePressedSegment() {
    // zoom 0.2: 15 world units from a bend lie within the hit distance, but not within 10
    int[][] drags = {{40, 6, 52, 6}, {83, 46, 95, 46}};
    String[] routes = {"(15.0,15.0) (260.0,15.0) (260.0,215.0) (415.0,215.0) (415.0,415.0)",
      "(15.0,15.0) (200.0,15.0) (200.0,215.0) (475.0,215.0) (475.0,415.0) (415.0,415.0)"};
    for (int i = 0; i < drags.length; i++) {
      Canvas c = new Canvas();
      c.setZoom(0.2);
      c.setMode(new EdgeBendMode());
      Polygon e = edge(c, 415, 415, 200, 15, 200, 215, 415, 215);
      // At zoom 0.2, press (40,6) is world (200,30) on the segment at x 200, and 12 screen pixels
      // are 60 world units, giving x 260; press (83,46) is world (415,230) on the last segment,
      // pulled out to x 475.
      drag(c, drags[i][0], drags[i][1], drags[i][2], drags[i][3]);
      assertEquals(routes[i], route(c, e));
    }
  }

  @Test
  void editorSnapsToTheGridThenBackToThePressPointOrThePortsLine() {
    Canvas c = new Canvas();
    c.setMode(new EdgeBendMode());
    Polygon e = edge(c, 215, 15);
    // A 3-unit drag is expected to snap back to the ports' line, leaving the route unchanged.
    drag(c, 100, 15, 100, 18);
    assertEquals("(15.0,15.0) (215.0,15.0)", route(c, e));
    c.setGrid(new Grid(10, true));
    // With a 10-unit grid, the dragged y of 53 lands on 50.
    drag(c, 100, 15, 100, 53);
    assertEquals("(15.0,15.0) (57.5,15.0) (57.5,50.0) (157.5,50.0) (157.5,15.0) (215.0,15.0)",
        route(c, e));
    c.setGrid(null);
    e = edge(c, 315, 115, 315, 15);
    // The bend moves to x 340 while the start port stays on the ports' line at y 15.
    drag(c, 315, 15, 340, 18);
    assertEquals("(15.0,15.0) (340.0,15.0) (340.0,115.0) (315.0,115.0)", route(c, e));
  }

  @Test
  void aGridDragPressedBesideTheHandleLandsTheHandleOnTheGrid() {
    Canvas c = new Canvas();
    c.setGrid(new Grid(10, true));
    c.setMode(new EdgeBendMode());
    Polygon e = edge(c, 315, 15, 80, 15, 80, 120, 250, 120, 250, 15);
    // The press is 2 below the segment at y 120; the segment, not the press point at 147, is
    // expected on the grid at 150.
    drag(c, 160, 122, 163, 147);
    assertEquals("(15.0,15.0) (80.0,15.0) (80.0,150.0) (250.0,150.0) (250.0,15.0) (315.0,15.0)",
        route(c, e));
    // The press is beside the bend (80,150); moving by (22,22) would give (102,172), and the bend
    // lands on the grid at (100,170).
    drag(c, 82, 151, 104, 173);
    assertEquals("(15.0,15.0) (100.0,15.0) (100.0,170.0) (250.0,170.0) (250.0,15.0) (315.0,15.0)",
        route(c, e));
  }

  @Test
  void withoutTheEditorABendOnThePortMovesAsWithItAndAResetDragLeavesThePorts() {
    for (boolean updateEditor : new boolean[] {true, false}) {
      Canvas c = new Canvas();
      EdgeBendMode mode = new EdgeBendMode();
      mode.setUpdateEditor(updateEditor);
      c.setMode(mode);
      // The second bend lies on the end port at (210,160); dragging it up is expected to stop the
      // port on the target's top side at 145, with that bend gone.
      Polygon e = edge(c, 210, 160, 210, 15, 210, 160);
      drag(c, 211, 162, 211, 100);
      assertEquals("(15.0,15.0) (210.0,15.0) (210.0,145.0)", route(c, e));
    }
    Canvas c = new Canvas();
    EdgeBendMode mode = new EdgeBendMode();
    mode.setUpdateEditor(false);
    c.setMode(mode);
    Polygon e = edge(c, 115, 25, 15, 14, 14, 14, 14, 25);
    // The bends lie within one unit of the start port; after this drag from inside the source
    // node, both ports are expected back at the node centres and one bend at (15,25).
    drag(c, 16, 16, 52, 44);
    assertEquals("(15.0,15.0) (15.0,25.0) (115.0,25.0)", route(c, e));
  }

  @Test
  void cancellingOrAChangedGraphEndsTheDragWhereItIs() {
    Canvas c = new Canvas();
    EdgeBendMode mode = new EdgeBendMode();
    c.setMode(mode);
    Polygon e = edge(c, 215, 15);
    // Three ways to end a drag: cancelling, adding a node, and setting the canvas's Graph2D client
    // property.
    Runnable[] enders = {
      mode::cancelEditing, () -> node(c, 400, 400), () -> c.putClientProperty("Graph2D", e)
    };
    for (int i = 0; i < enders.length; i++) {
      // The edge carries over between rounds, so each round presses the detour's horizontal
      // segment left by the previous one, 20 lower each time.
      int y = 15 + 20 * i;
      event(c, MouseEvent.MOUSE_PRESSED, 100, y);
      event(c, MouseEvent.MOUSE_DRAGGED, 100, y + 20);
      enders[i].run();
      assertFalse(mode.isActive());
      // Once the drag has ended, the further drag and release are expected to change nothing.
      event(c, MouseEvent.MOUSE_DRAGGED, 100, y + 50);
      event(c, MouseEvent.MOUSE_RELEASED, 100, y + 50);
      assertEquals("(15.0,15.0) (57.5,15.0) (57.5," + (y + 20) + ".0) (157.5," + (y + 20)
          + ".0) (157.5,15.0) (215.0,15.0)", route(c, e));
    }
  }

  @Test
  void simplifyPathMakesRoutesOrthogonalAndSaysWhetherTheyStartHorizontally() {
    Canvas c = new Canvas();
    // Each case holds an edge, whether simplifyPath is expected to say it starts horizontally, and
    // the expected route; bends off by a few units, such as (50,18) and (150,61), snap onto the
    // lines of their neighbours.
    Object[][] cases = {
      {edge(c, 215, 15), true, "(15.0,15.0) (215.0,15.0)"},
      {edge(c, 15, 215), false, "(15.0,15.0) (15.0,215.0)"},
      {edge(c, 100, 90), false, "(15.0,15.0) (15.0,90.0) (100.0,90.0)"},
      {edge(c, 100, 60, 17, 60), false, "(15.0,15.0) (15.0,60.0) (100.0,60.0) (100.0,60.0)"},
      {edge(c, 215, 15, 50, 15, 50, 60, 150, 60, 150, 15), true,
        "(15.0,15.0) (50.0,15.0) (50.0,60.0) (150.0,60.0) (150.0,15.0) (215.0,15.0)"},
      {edge(c, 150, 90, 15, 50, 100, 50, 100, 90), false,
        "(15.0,15.0) (15.0,50.0) (100.0,50.0) (100.0,90.0) (150.0,90.0)"},
      {edge(c, 150, 15, 50, 18, 52, 60, 150, 61), true,
        "(15.0,15.0) (50.0,15.0) (50.0,60.0) (150.0,60.0) (150.0,15.0)"},
      {edge(c, 215, 15, 50, 15, 100, 15, 150, 15), true, "(15.0,15.0) (215.0,15.0)"},
      {edge(c, 200, 100, 100, 20, 200, 25), true,
        "(15.0,15.0) (100.0,15.0) (100.0,25.0) (200.0,25.0) (200.0,100.0)"},
      {edge(c, 150, 80, 100, 15, 100, 50), true,
        "(15.0,15.0) (100.0,15.0) (100.0,80.0) (150.0,80.0)"},
    };
    for (Object[] k : cases) {
      Polygon e = (Polygon) k[0];
      assertEquals(k[1], EdgeBendMode.simplifyPath(c.polylineOf(e)));
      assertEquals(k[2], route(c, e));
    }
  }

  @Test
  void duplicateBendsAndZeroLengthSegmentsAreDropped() {
    Canvas c = new Canvas();
    Polygon e = edge(c, 100, 90, 15, 15, 100, 15, 100, 90);
    // Drops the bends on the start and end points; the expected 3 matches the points left in the
    // route.
    assertEquals(3, EdgeBendMode.removeRedundantBends(c.polylineOf(e), 5));
    assertEquals("(15.0,15.0) (100.0,15.0) (100.0,90.0)", route(c, e));

    // The duplicated (50,40) and the spike out to it and back along x 50 are expected to collapse
    // into one straight segment.
    e = edge(c, 215, 15, 15, 15, 50, 15, 50, 40, 50, 40, 50, 15, 215, 15);
    new EdgeBendMode().normalizePath(c.polylineOf(e));
    assertEquals("(15.0,15.0) (215.0,15.0)", route(c, e));
  }

  @Test
  void releaseDropsBendsInsideTheEndNodesOnlyWhenEditing() {
    for (boolean editing : new boolean[] {false, true}) {
      Canvas c = new Canvas();
      EdgeBendMode mode = new EdgeBendMode();
      mode.setEditingState(editing);
      c.setMode(mode);
      Polygon e = edge(c, 215, 15, 60, 15, 60, 55, 160, 55, 160, 15);
      // The bend is dragged into the source node, which spans 0 to 30; only in the editing state
      // is the bend at (20,15) dropped, the route then starting at (20,20).
      drag(c, 60, 55, 20, 20);
      assertEquals(editing
          ? "(20.0,20.0) (160.0,20.0) (160.0,15.0) (215.0,15.0)"
          : "(15.0,15.0) (20.0,15.0) (20.0,20.0) (160.0,20.0) (160.0,15.0) (215.0,15.0)",
          route(c, e));
    }
  }
}
