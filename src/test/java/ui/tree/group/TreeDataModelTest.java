/*
 * Tests TreeDataModel, the Swing TreeModel over a GroupTreeModel. A JTree built on it must always
 * show the same lines, in the same order, as the hierarchy's forwardEdges walk. The events list
 * records each fired event's kind and path length: 1 means the root and 2 means one group down.
 * Batches collapse their changes into one event, and a deactivated model reports changes in a
 * reduced form that must still leave a consistent tree once reactivated.
 */
package ui.tree.group;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.edit.Canvas;
import app.edit.NodeRealizer;
import ui.graph.Line;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.jupiter.api.Test;

class TreeDataModelTest {
  final Canvas root = new Canvas();
  final GroupTreeModel model = new GroupTreeModel(root);
  final TreeDataModel data = new TreeDataModel(model);
  JTree tree;
  /** Each event the tree model fires: its kind and the length of its path. */
  final List events = new ArrayList();

  TreeDataModelTest() {
    data.addTreeModelListener(new TreeModelListener() {
      public void treeNodesChanged(TreeModelEvent e) { events.add("changed " + e.getPath().length); }
      public void treeNodesInserted(TreeModelEvent e) { events.add("inserted " + e.getPath().length); }
      public void treeNodesRemoved(TreeModelEvent e) { events.add("removed " + e.getPath().length); }
      public void treeStructureChanged(TreeModelEvent e) { events.add("structure " + e.getPath().length); }
    });
  }

  Line line(Canvas graph) {
    return model.createLine(graph, new NodeRealizer());
  }

  /** The rows of the fully expanded tree, which must be the hierarchy's lines in order. */
  List rows() {
    if (tree == null) {
      // The JTree is built once and reused, so it keeps listening to the model across the changes
      // between calls.
      tree = new JTree(data);
      tree.setRootVisible(false);
    }
    // getRowCount is read again on every pass, so rows revealed by expanding a row are expanded
    // later in the same loop.
    for (int i = 0; i < tree.getRowCount(); i++) {
      tree.expandRow(i);
    }
    List rows = new ArrayList();
    for (int i = 0; i < tree.getRowCount(); i++) {
      rows.add(tree.getPathForRow(i).getLastPathComponent());
    }
    List lines = new ArrayList();
    for (Iterator it = model.forwardEdges(root); it.hasNext(); ) {
      lines.add(it.next());
    }
    // The check runs on every call, so each call to rows() is itself an assertion that the tree
    // still matches the hierarchy.
    assertEquals(lines, rows);
    return rows;
  }

  @Test
  void jTreeStaysEqualToTheHierarchy() {
    Line a = line(root);
    Line b = line(root);
    Line c = line(root);
    assertEquals(List.of(a, b, c), rows());
    Canvas inner = model.createGroup(a);
    model.moveIntoGroup(a, b, c);
    assertEquals(List.of(a, b, c), rows());
    model.moveOutOfGroup(b);
    // Moving b out of the group places it after c, at the end of the root's lines.
    assertEquals(List.of(a, c, b), rows());
    model.moveLine(b, inner);
    assertEquals(List.of(a, c, b), rows());
    model.removeLine(c);
    assertEquals(List.of(a, b), rows());
    model.setCollapsed(a, true);
    // Only consistency is checked while a is collapsed; the row list is whatever forwardEdges
    // gives.
    rows();
    model.setCollapsed(a, false);
    assertEquals(List.of(a, b), rows());
  }

  @Test
  void batchesEndInOneEvent() {
    Line a = line(root);
    Canvas inner = model.createGroup(a);
    Line b = line(root);
    rows();
    events.clear();
    model.beginBatch();
    Line c = line(inner);
    model.moveIntoGroup(a, b);
    model.removeLine(c);
    model.endBatch();
    // Adding c, moving, and removing c inside one batch fire a single structure event on the root.
    assertEquals(List.of("structure 1"), events);
    assertEquals(List.of(a, b), rows());

    // a batch of one change gives that change as it is
    events.clear();
    model.beginBatch();
    line(inner);
    model.endBatch();
    // The one line added into inner is reported as a plain insertion under a path of length 2.
    assertEquals(List.of("inserted 2"), events);
    rows();

    events.clear();
    model.beginBatch();
    for (int i = 0; i < 501; i++) {
      line(inner);
    }
    model.endBatch();
    assertEquals(List.of("structure 1"), events);
    // The count is 504: a, b, the line from the previous batch, and the 501 new lines.
    assertEquals(504, rows().size());
  }

  @Test
  void inactiveModelReportsAMoveAsAChange() {
    Line g = line(root);
    Canvas inner = model.createGroup(g);
    Line a = line(root);
    events.clear();
    model.moveLine(a, inner);
    // While active, moving a into the group is reported as a removal at the root followed by an
    // insertion one level down.
    assertEquals(List.of("removed 1", "inserted 2"), events);

    data.setActive(false);
    events.clear();
    model.moveLine(a, root);
    model.setCollapsed(g, true);
    // While inactive, the move back and the collapse together fire only the single changed event
    // listed.
    assertEquals(List.of("changed 2"), events);
  }

  @Test
  void activeAgainRecordsTheHierarchy() {
    Line g = line(root);
    Line a = line(root);
    line(root);
    Line c = line(root);
    model.createGroup(g);
    data.setActive(false);
    model.moveLine(a, model.groupOf(g));
    // Reactivating must bring the tree back in line with the move made while inactive; the two
    // rows() calls check this before and after a removal.
    data.setActive(true);
    rows();
    model.removeLine(c);
    rows();
  }
}
