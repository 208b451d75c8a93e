package ui.tree.group;

import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * A tree model event held back until a batch ends.
 */
class PendingChange {
  final TreeModelEvent event;
  /** 0 nodes removed, 1 nodes inserted, 2 nodes changed. */
  private final byte kind;

  PendingChange(TreeModelEvent event, byte kind) {
    this.event = event;
    this.kind = kind;
  }

  /**
   * Delivers the event to each listener.
   */
  void fire(List listeners) {
    // Copied, so a listener may be removed during delivery.
    Object[] all = listeners.toArray();
    for (int i = 0; i < all.length; i++) {
      TreeModelListener l = (TreeModelListener) all[i];
      // Any kind other than 0 or 1 is delivered as a change.
      if (kind == 0) {
        l.treeNodesRemoved(event);
      } else if (kind == 1) {
        l.treeNodesInserted(event);
      } else {
        l.treeNodesChanged(event);
      }
    }
  }
}
