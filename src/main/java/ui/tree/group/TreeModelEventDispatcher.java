/*
 * Turns the model's TreeChangeEvents into Swing TreeModelEvents for the listeners held by
 * TreeDataModel. Types 0, 1, 2, 3, 4 and 8 become insertion, removal or change notifications,
 * built from the hierarchy's paths and the model's index helpers. Types 10 and 11 open and close a
 * batch: while nestingDepth is above zero, events are queued in pendingChanges. Closing the
 * outermost batch either replays at most one queued event or folds several into one structure
 * change. The model's layout is refreshed after each batch closes and after some direct
 * insertions.
 */
package ui.tree.group;

import java.util.ArrayList;
import java.util.List;

import ui.graph.GraphBase;
import ui.graph.Line;
import ui.graph.LineIterator;
import ui.graph.LineList;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Class transforming TreeChangeEvents into TreeModelEvents and firing them
 * to all interested listeners.
 */
class TreeModelEventDispatcher implements TreeEventListener {
  /**
   * This list is used for batching events.
   */
  private List pendingChanges;

  /**
   * Count of open batches: type 10 adds one and type 11 removes one, and events are queued instead
   * of fired while it is above zero.
   */
  private int nestingDepth;

  private final TreeDataModel model;

  /**
   * Creates a new instance
   * @param model the tree model that has a backlink to this instance
   */
  TreeModelEventDispatcher( TreeDataModel model ) {
    this.model = model;
    this.pendingChanges = new ArrayList();
  }

  /**
   * Every notification is either fired at once or queued with a kind byte that matches the fire
   * call it stands for: 0 for removal, 1 for insertion, 2 for change.
   */
  public void handleEvent( TreeChangeEvent e ) {
    switch( e.getType() ) {
      case 4:
        // an inactive model ignores this event, an active one handles it like type 2
        if( !TreeDataModel.isActive(model) ) {
          break;
        }
      case 2:
      {
        Line l = (Line)e.getPayload();
        // The insertion path is taken from l before updateLine runs, while the removal path comes
        // from the event target.
        Object[] path = model.hierarchy.pathOf(l);

        // Reached only for type 2 on an inactive model, since an inactive type 4 breaks earlier.
        // The line is reported as changed, not moved: where it was, under the graph it left.
        if( !TreeDataModel.isActive(model) ) {
          int[] indices = { TreeDataModel.previousIndex(model, l) };
          Object[] changed = { l };

          TreeModelEvent te = new TreeModelEvent(this, model.hierarchy.pathOf(e.getTarget(), true), indices, changed);
          if( nestingDepth == 0 ) {
            fireNodesChanged(te);
          }else {
            pendingChanges.add( new PendingChange(te, (byte)2) );
          }
          break;
        }
        // An active model reports a move as removal, under the graph the line left (the event
        // target), followed by insertion. updateLine runs before either index is read.
        model.updateLine(l);

        int[] indices = { TreeDataModel.removedIndex(model, l) };
        Object[] removed = { l };

        TreeModelEvent te = new TreeModelEvent(this, model.hierarchy.pathOf(e.getTarget(), true), indices, removed);
        if( nestingDepth == 0 ) {
          fireNodesRemoved(te);
        }else {
          pendingChanges.add( new PendingChange(te, (byte)0) );
        }

        // The insertion index is read after updateLine and after the removal index, so listeners
        // see the removal first and then l at its childIndex under the path computed at the start
        // of this case.
        indices = new int[]{ TreeDataModel.childIndex(model, l) };
        Object[] inserted = { l };

        te = new TreeModelEvent(this, path, indices, inserted);

        if( nestingDepth == 0 ) {
          fireNodesInserted(te);
          // Layout is refreshed right after a direct insertion; queued moves wait for the batch to
          // end.
          model.refreshLayout();
        }else {
          pendingChanges.add( new PendingChange(te, (byte)1) );
        }
      }
      break;
      case 3:
      case 8:
      {
        // The payload is a whole LineList: every line is first reported removed under the target's
        // path, then every line is reported inserted under the path of the list's owner, so all
        // removals come before all insertions.
        LineList ll = (LineList)e.getPayload();
        Object[] path = model.hierarchy.pathOf(e.getTarget(), true);

        for( LineIterator it = ll.lineIterator(); it.hasNext(); ) {
          Line l = it.current();
          // updateLine runs for each line before its removedIndex is read, as in the single-line
          // move.
          model.updateLine(l);

          int[] indices = { TreeDataModel.removedIndex(model, l) };
          Object[] changed = { l };
          TreeModelEvent te = new TreeModelEvent(this, path, indices, changed);

          if( nestingDepth == 0 ) {
            fireNodesRemoved(te);
          }else {
            pendingChanges.add( new PendingChange(te, (byte)0) );
          }

          it.advance();
        }

        path = model.hierarchy.pathOf(ll.owner());

        for( LineIterator it = ll.lineIterator(); it.hasNext(); ) {
          Line l = it.current();

          // childIndex is read only after the first loop has updated every line in the list.
          int[] indices = { TreeDataModel.childIndex(model, l) };
          Object[] inserted = { l };

          TreeModelEvent te = new TreeModelEvent(this, path, indices, inserted);

          if( nestingDepth == 0 ) {
            fireNodesInserted(te);
            model.refreshLayout();

          }else {
            pendingChanges.add( new PendingChange(te, (byte)1) );
          }

          // A moved group also announces its descendants, depth first, right after its own
          // insertion event.
          if( model.hierarchy.isGroup(l) ) {
            collectChildEvents( l );
          }

          it.advance();
        }
      }
      break;
      case 0:
      {
        Line l = (Line)e.getPayload();
        Object[] path = model.hierarchy.pathOf(l);
        // A single insertion under l's own path; unlike a move, no layout refresh follows the
        // direct fire.
        int[] indices = new int[]{ TreeDataModel.childIndex(model, l) };
        Object[] inserted = new Object[]{ l };

        TreeModelEvent te = new TreeModelEvent(this, path, indices, inserted);

        if( nestingDepth == 0 ) {
          fireNodesInserted(te);
        }else {
          pendingChanges.add( new PendingChange(te, (byte)1) );
        }

      }
      break;
      case 1:
      {
        Line l = (Line)e.getPayload();
        Object[] path = model.hierarchy.pathOf(l);
        // removedIndex is read while l is still in model.lines; l leaves that collection next,
        // before the event is fired or queued.
        int[] indices = new int[]{ TreeDataModel.removedIndex(model, l) };
        Object[] removed = new Object[]{ l };

        model.lines.remove(l);

        TreeModelEvent te = new TreeModelEvent(this, path, indices, removed);
        if( nestingDepth == 0 ) {
          fireNodesRemoved(te);
        }else {
          pendingChanges.add( new PendingChange(te, (byte)0) );
        }

      }
      break;
      case 10:
      {
        nestingDepth++;
        break;
      }
      case 11:
      {
        // Only the outermost closing call, which brings the depth back to zero, flushes the queue;
        // inner ones just decrement.
        nestingDepth--;
        if( nestingDepth == 0 ) {
          // Two or more queued events are replaced by one structure change, and zero or one queued
          // event is replayed as is; for example 3 queued events give one structure change at
          // their common group, while 501 give one at the root.
          if( pendingChanges.size() > 1 ) {
            if( pendingChanges.size() > 500 ) {
              TreeModelEvent te = new TreeModelEvent(this, new Object[]{ model.getRoot() });
              fireStructureChanged(te);
            }else {
              // find the innermost group containing all changed nodes
              GraphBase l = null;
              // Folds the group of each event path's last component through commonGroup; a null
              // group is skipped unless nothing is set yet, and a last component that is not a
              // Line forces the root group and ends the scan.
              for( int i = 0, s = pendingChanges.size(); i < s; i++ ) {
                PendingChange pc = (PendingChange)pendingChanges.get(i);
                Object payload = pc.event.getTreePath().getLastPathComponent();
                if( payload instanceof Line ) {
                  GraphBase tmp = ((Line)payload).getGroup();
                  if( l == null ) {
                    l = tmp;
                  } else if( tmp != null ) {
                    l = model.hierarchy.commonGroup( l, tmp);
                  }
                }else {
                  l = model.hierarchy.rootGroup();
                  break;
                }
              }
              // l is still null only when every scanned Line had no group; then the whole tree
              // from the root is reported changed.
              if( l != null ) {
                Object[] path = model.hierarchy.pathOf(l);

                TreePath tp = new TreePath(path);
                TreeModelEvent te = new TreeModelEvent(this, tp);
                fireStructureChanged(te);
              }else {
                TreeModelEvent te = new TreeModelEvent(this, new Object[]{ model.getRoot() });
                fireStructureChanged(te);
              }
            }
          }else {
            for( int i = 0, s = pendingChanges.size(); i < s; i++ ) {
              PendingChange pc = (PendingChange)pendingChanges.get(i);
              pc.fire(model.listeners);
            }
          }
          // The queue is cleared and the layout refreshed on every outermost close, even when
          // nothing was queued.
          pendingChanges.clear();
          model.refreshLayout();
        }
      }
      // Type 11 reaches here by fall-through; the default does nothing.
      default:
        ;
    }
  }

  /**
   * Fires (or queues) insertion events for all nodes in the group of the
   * given node, descending into nested groups.
   */
  private void collectChildEvents( Line p ) {
    // Children are reported under the path of p's group with their previousIndex, each followed at
    // once by its own descendants when it is a group too.
    GraphBase parent = model.hierarchy.groupOf(p);
    Object[] path = model.hierarchy.pathOf(parent);

    int[] indices = new int[1];
    Object[] inserted = new Object[1];
    for( LineIterator it = parent.lines(); it.hasNext(); ) {
      Line l = it.current();
      indices[0] = TreeDataModel.previousIndex(model, l);
      inserted[0] = l;
      TreeModelEvent te = new TreeModelEvent(this, path, indices, inserted);
      if( nestingDepth == 0 ) {
        fireNodesInserted(te);
      }else {
        pendingChanges.add( new PendingChange(te, (byte)1) );
      }

      if( model.hierarchy.isGroup(l) ) {
        collectChildEvents(l);
      }

      it.advance();
    }
  }

  private void fireNodesInserted( TreeModelEvent te ) {
    if( model.listeners == null || model.listeners.isEmpty() ) {
      return;
    }

    // Listeners are copied into an array before notifying, so the loop runs over the listeners
    // present when firing starts.
    TreeModelListener[] listeners = new TreeModelListener[model.listeners.size()];
    model.listeners.toArray(listeners);
    for( int i = 0; i < listeners.length; i++ ) {
      listeners[i].treeNodesInserted(te);
    }
  }

  /**
   * Same early return and array copy as fireNodesInserted, calling treeNodesChanged.
   */
  private void fireNodesChanged( TreeModelEvent te ) {
    if( model.listeners == null || model.listeners.isEmpty() ) {
      return;
    }

    TreeModelListener[] listeners = new TreeModelListener[model.listeners.size()];
    model.listeners.toArray(listeners);
    for( int i = 0; i < listeners.length; i++ ) {
      listeners[i].treeNodesChanged(te);
    }
  }

  /**
   * Same pattern, calling treeStructureChanged for batch flushes.
   */
  private void fireStructureChanged( TreeModelEvent te ) {
    if( model.listeners == null || model.listeners.isEmpty() ) {
      return;
    }

    TreeModelListener[] listeners = new TreeModelListener[model.listeners.size()];
    model.listeners.toArray(listeners);
    for( int i = 0; i < listeners.length; i++ ) {
      listeners[i].treeStructureChanged(te);
    }
  }

  /**
   * Same pattern, calling treeNodesRemoved.
   */
  private void fireNodesRemoved( TreeModelEvent te ) {
    if( model.listeners == null || model.listeners.isEmpty() ) {
      return;
    }

    TreeModelListener[] listeners = new TreeModelListener[model.listeners.size()];
    model.listeners.toArray(listeners);
    for( int i = 0; i < listeners.length; i++ ) {
      listeners[i].treeNodesRemoved(te);
    }
  }
}
