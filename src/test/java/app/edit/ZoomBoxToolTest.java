/*
 * Tests ZoomBoxTool as a canvas mode. A dragged box is zoomed to fill the view, the tool's cursor
 * replaces the canvas cursor while the mode is set, and the old cursor comes back when the mode is
 * cleared. The drag helper sends a button-1 press, drag and release.
 */
package app.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

class ZoomBoxToolTest {

  static void drag(Canvas canvas, int x0, int y0, int x1, int y1) {
    canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x0, y0, 1, false, MouseEvent.BUTTON1));
    canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x1, y1, 0, false));
    canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
  }

  @Test
  void draggedBoxFillsTheViewAndCursorComesBack() {
    Canvas canvas = new Canvas();
    canvas.setSize(400, 300);
    Cursor before = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    canvas.setCursor(before);
    ZoomBoxTool tool = new ZoomBoxTool();
    tool.setZoomCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    canvas.setMode(tool);
    // Setting the mode swaps in the tool's zoom cursor.
    assertSame(tool.getZoomCursor(), canvas.getCursor());

    drag(canvas, 100, 100, 300, 250);
    // The box from (100,100) to (300,250) is 200 by 150. In a 400 by 300 view that gives a zoom of
    // 400/200 = 300/150 = 2, with the view point at the box corner (100,100).
    assertEquals(2.0, canvas.getZoom(), 1e-9);
    assertEquals(100.0, canvas.getViewPoint().getX(), 1e-9);
    assertEquals(100.0, canvas.getViewPoint().getY(), 1e-9);
    // world (100,100) is back at the view's corner
    assertEquals(100.0, canvas.toWorldX(0), 1e-9);
    // The bottom view edge maps to 100 + 300 / 2 = 250 in world coordinates.
    assertEquals(250.0, canvas.toWorldY(300), 1e-9);

    canvas.setMode(null);
    // Clearing the mode restores the cursor that was set before the tool.
    assertSame(before, canvas.getCursor());
  }

  @Test
  void smallBoxIsWidenedAboutItsCentre() {
    Canvas canvas = new Canvas();
    canvas.setSize(400, 300);
    canvas.setZoom(2);
    ZoomBoxTool tool = new ZoomBoxTool();
    canvas.setMode(tool);
    Rectangle2D.Double box = new Rectangle2D.Double(100, 100, 4, 4);
    tool.zoomRect(box, false);
    // The 4 by 4 box centred at (102,102) is widened to 10 by 10 about that centre, giving a
    // corner of (97,97).
    assertEquals(new Rectangle2D.Double(97, 97, 10, 10), box);
    // The zoom is the smaller fit, 300/10 = 30 rather than 400/10 = 40, and the earlier zoom of 2
    // has no effect on it.
    assertEquals(30.0, canvas.getZoom(), 1e-9);
    assertEquals(97.0, canvas.getViewPoint().getY(), 1e-9);
  }
}
