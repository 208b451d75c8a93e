package app.edit;

import java.util.ArrayList;
import java.util.BitSet;
import ui.tree.group.GroupTreeModel;

abstract class BufferedWalker extends Sequence {

	final GroupTreeModel index;
	BitSet visited;
	ArrayList pending;

	BufferedWalker(Canvas canvas, GroupTreeModel index, int dir) {
		super(canvas, dir);
		this.index = index;
	}

	/**
	 * The buffers exist before prepare() runs, so it may fill pending. Must run before
	 * collectNext().
	 */
	void init() {
		ready = new ArrayList();
		pending = new ArrayList();
		visited = new BitSet(source.size());
		prepare();
	}

	abstract void prepare();

	void collectNext() {
		// the top entry is dropped once advance() returns false
		while (ready.isEmpty() && !pending.isEmpty()) {
			// Pending is used as a stack: the same top entry is advanced until advance() returns
			// false.
			int last = pending.size() - 1;
			WalkState state = (WalkState) pending.get(last);
			if (state.advance())
				continue;
			pending.remove(last);
		}
	}
}
