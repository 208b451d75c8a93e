/*
 * Feeds edges from a group tree or the whole canvas graph into a Sequence one Line at a time.
 * startFirst picks forward or backward edge iteration in both public constructors and whether each
 * edge is emitted as is or reversed.
 */
package app.edit;

import java.util.Iterator;
import app.algo.Traversal;
import app.graph.Line;
import ui.tree.group.GroupTreeModel;

final class SegmentSweep extends Sequence {

	private final Iterator iter;
	private final boolean startFirst;

	SegmentSweep(Canvas canvas, GroupTreeModel tree, int dir,
			boolean startFirst) {
		this(
				canvas,
				startFirst ? tree.forwardEdges(tree.getRoot(canvas)) : tree.backwardEdges(tree
						.getRoot(canvas)), dir, startFirst);
	}

	SegmentSweep(Canvas canvas, int dir, boolean startFirst) {
		this(canvas, startFirst ? Traversal.forward(canvas
				.getGraph()) : Traversal.backward(canvas
				.getGraph()), dir, startFirst);
	}

	private SegmentSweep(Canvas canvas, Iterator iter, int dir,
			boolean startFirst) {
		super(canvas, dir);
		this.iter = iter;
		this.startFirst = startFirst;
	}

	void collectNext() {
		while (ready.isEmpty() && iter.hasNext()) {
			// Every element is cast to Line, so the iterator must yield only edges.
			Line edge = (Line) iter.next();
			if (startFirst) {
				emitLine(edge);
			} else {
				emitLineReversed(edge);
			}
		}
	}
}
