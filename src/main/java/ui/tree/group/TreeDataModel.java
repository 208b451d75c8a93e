package ui.tree.group;

import ui.graph.GraphBase;
import ui.graph.Line;
import ui.graph.LineIterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A Swing tree model over a group hierarchy: the root is the hierarchy's root canvas and a group
 * line's children are the lines of its inner graph. The hierarchy's changes reach the listeners as
 * tree model events, so a JTree on this model stays equal to the hierarchy.
 */
public class TreeDataModel implements TreeModel {
  final GroupTreeModel hierarchy;
  /**
   * The record of the tree as its listeners know it: the lines in an order that keeps each
   * graph's lines in the tree's order, with the graph each is listed under in parents.
   */
  final List lines = new ArrayList();
  private final Map parents = new HashMap();
  /** The index a line had before updateLine took it out of the record. */
  private final Map moved = new HashMap();
  final List listeners = new ArrayList();
  private boolean active = true;

  public TreeDataModel(GroupTreeModel hierarchy) {
    this.hierarchy = hierarchy;
    // Recorded before the listener is added, so the first event already finds a record of the
    // tree.
    refreshLayout();
    hierarchy.addTreeEventListener(new TreeModelEventDispatcher(this));
  }

  /**
   * While inactive, a line moved to another graph is reported as changed where it was, not as
   * moved, and collapsing or expanding a group is not reported, so a tree shown on this model no
   * longer follows moves: do not show one while the model is inactive. Making the model active
   * again records the hierarchy as it is now, so a tree shown from then on follows it. A new model
   * is active.
   */
  public void setActive(boolean active) {
    this.active = active;
    if (active) {
      // Rebuilt from scratch, because changes made while inactive were not tracked one by one.
      refreshLayout();
    }
  }

  static boolean isActive(TreeDataModel model) {
    return model.active;
  }

  /**
   * The line's index under the graph the record lists it under.
   */
  static int previousIndex(TreeDataModel model, Line line) {
    // Counts only the recorded lines under the same graph that come before the line. With the
    // record [a root, b root, c inner, d root], d gets 2. A line not in the record gets -1.
    Object parent = model.parents.get(line);
    int index = 0;
    for (int i = 0; i < model.lines.size(); i++) {
      Object l = model.lines.get(i);
      if (l == line) {
        return index;
      }
      if (model.parents.get(l) == parent) {
        index++;
      }
    }
    return -1;
  }

  /**
   * The index the line had before the change.
   */
  static int removedIndex(TreeDataModel model, Line line) {
    // Removed on use, so a stored index serves once; after that the record decides.
    Integer index = (Integer) model.moved.remove(line);
    return index != null ? index.intValue() : previousIndex(model, line);
  }

  /**
   * The index the line has now; the record takes the hierarchy as it is now.
   */
  static int childIndex(TreeDataModel model, Line line) {
    // The whole record is rebuilt and the old layout is lost, so indexes from the old layout must
    // be read first.
    model.refreshLayout();
    return previousIndex(model, line);
  }

  /**
   * Takes a line that changed place out of the record, keeping the index it had there for
   * {@link #removedIndex}, so that the next line's index counts it as gone.
   */
  void updateLine(Line line) {
    // Taken before the removal, which would hide the line from previousIndex.
    moved.put(line, Integer.valueOf(previousIndex(this, line)));
    // Afterwards the line's later siblings count one lower, as listeners count them once the
    // removal is reported.
    lines.remove(line);
  }

  /**
   * Records the hierarchy as it is now.
   */
  void refreshLayout() {
    // moved is not cleared, so stored indexes survive a refresh.
    lines.clear();
    parents.clear();
    for (Iterator it = hierarchy.forwardEdges(hierarchy.rootGroup()); it.hasNext(); ) {
      Line line = (Line) it.next();
      lines.add(line);
      // The graph at recording time, so a later move does not change which siblings previousIndex
      // counts.
      parents.put(line, line.getGroup());
    }
  }

  public Object getRoot() {
    return hierarchy.rootGroup();
  }

  /** The graph whose lines are the node's children, null for a line that is no group. */
  private GraphBase graphOf(Object node) {
    // A graph is its own child list. A line has children only through its inner graph.
    return node instanceof Line ? hierarchy.groupOf((Line) node) : (GraphBase) node;
  }

  public Object getChild(Object parent, int index) {
    // Walks from the first line on every call. A non-group parent or an index past the end throws.
    LineIterator it = graphOf(parent).lines();
    for (int i = 0; i < index; i++) {
      it.advance();
    }
    return it.current();
  }

  public int getChildCount(Object parent) {
    GraphBase graph = graphOf(parent);
    int count = 0;
    if (graph != null) {
      for (LineIterator it = graph.lines(); it.hasNext(); it.advance()) {
        count++;
      }
    }
    return count;
  }

  public boolean isLeaf(Object node) {
    // A collapsed group is still no leaf, because it keeps its inner graph.
    return graphOf(node) == null;
  }

  /** The tree is not edited; nothing changes. */
  public void valueForPathChanged(TreePath path, Object newValue) {
  }

  public int getIndexOfChild(Object parent, Object child) {
    GraphBase graph = graphOf(parent);
    if (graph != null) {
      int i = 0;
      for (LineIterator it = graph.lines(); it.hasNext(); it.advance()) {
        // Matched by identity, not equals.
        if (it.current() == child) {
          return i;
        }
        i++;
      }
    }
    return -1;
  }

  public void addTreeModelListener(TreeModelListener listener) {
    listeners.add(listener);
  }

  public void removeTreeModelListener(TreeModelListener listener) {
    listeners.remove(listener);
  }
}
