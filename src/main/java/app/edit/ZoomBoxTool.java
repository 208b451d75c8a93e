package app.edit;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ZoomBoxTool extends Tool {

	private Cursor zoomCursor;
	private Cursor savedCursor;
	private boolean keepAspect;
	
	public ZoomBoxTool() {
		zoomCursor = Cursor.getDefaultCursor();
		keepAspect = false;
		setName("NAVIGATION_AREAZOOM");
	}
	
	protected void selectionBoxAction(Rectangle box, boolean shiftDown) {
		zoomRect(new Rectangle2D.Double(box.x, box.y, box.width, box.height), getKeepAspect());
	}
	
	/**
	 * The cursor shown before activation is restored on deactivation.
	 */
	public void activate(boolean b) {
		super.activate(b);
		if(b) {
			savedCursor = this.canvas.getCursor();
			canvas.setCursor(this.zoomCursor);
		}
		else {
			canvas.setCursor(this.savedCursor);
		}
	}
	
	/**
	 * The zoom is applied once, through zoomAt. zoomToRect only measures the target zoom and view
	 * point, which are then undone.
	 */
	protected void zoomRect(Rectangle2D.Double b, boolean keepAspect) {
		// zoom rect to view...
		// plus provide some reasonable limits...
		// compute zoom
		final double preZoom = this.canvas.getZoom();
		
		// The minimum box is 20 screen units. At zoom 2, a 4-wide box grows to 10 and shifts left
		// by 3, keeping its centre.
		final double minRectSize = 20.0 / preZoom ;
		if(b.width < minRectSize) {
			b.x -= ((minRectSize - b.width) / 2.0);
			b.width	= minRectSize;
		}
		if(b.height < minRectSize) {
			b.y -= ((minRectSize - b.height) / 2.0);
			b.height= minRectSize;
		}
		
		// get the original view-point
		Point2D viewPoint = this.canvas.getViewPoint();
		// go to zoom rect...
		this.canvas.zoomToRect(b.x, b.y, b.width, b.height);
		// get zoom factor
		double newZoom = this.canvas.getZoom();
		// get the view point after zooming
		Point2D zvPoint = this.canvas.getViewPoint();
		// restore the previous zoom
		this.canvas.setZoom(preZoom);
		// move back to original view point
		this.canvas.setViewPoint(viewPoint.getX(), viewPoint.getY());
		// zoom again, relative to the zoomed view point
		zoomAt(newZoom, zvPoint);
	}
	
	/**
	 * Uses the tool's own keepAspect setting.
	 */
	protected void zoomAt(double factor, Point2D viewPoint) {
		applyZoom(factor, viewPoint, this.getKeepAspect());
	}
	
	protected void applyZoom(double factor, Point2D viewPoint, boolean keepAspect) {
		this.canvas.zoom(factor, viewPoint, keepAspect);
		this.canvas.updateView();
	}
	
	
	// bean-style accessors:
	public Cursor getZoomCursor() {
		return this.zoomCursor;
	}
	
	/**
	 * @param zoomCursor the zoomCursor to set
	 */
	public void setZoomCursor(Cursor zoomCursor) {
		this.zoomCursor = zoomCursor;
	}

	/**
	 * @param keepAspect the keepAspect to set
	 */
	public void setKeepAspect(boolean keepAspect) {
		this.keepAspect = keepAspect;
	}

	/**
	 * @return the keepAspect
	 */
	public boolean getKeepAspect() {
		return keepAspect;
	}
}
