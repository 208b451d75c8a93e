/*
 * Drains an iterator into the Sequence's ready queue, emitting Polygon and Line objects and
 * skipping any other type.
 */
package app.edit;

import java.util.Iterator;
import app.graph.Line;
import app.graph.Polygon;

final class ObjectSweep extends Sequence {

	private final Iterator iter;
	private final boolean startFirst;

	ObjectSweep(Canvas canvas, Iterator iter, int dir, boolean startFirst) {
		super(canvas, dir);
		this.iter = iter;
		this.startFirst = startFirst;
	}

	void collectNext() {
		while (ready.isEmpty() && iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof Polygon) {
				// startFirst pairs opposite calls per type: polygons use the reversed emitter when
				// it is set, lines the forward one.
				if (startFirst) {
					emitPolygonReversed((Polygon) obj);
				} else {
					emitPolygon((Polygon) obj);
				}
			}
			else if (obj instanceof Line) {
				if (startFirst) {
					emitLine((Line) obj);
				} else {
					emitLineReversed((Line) obj);
				}
			}
		}
	}
}
