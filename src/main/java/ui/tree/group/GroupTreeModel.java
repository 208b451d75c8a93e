package ui.tree.group;

import app.edit.Canvas;
import app.edit.NodeRealizer;
import ui.graph.GraphBase;
import ui.graph.Line;
import ui.graph.LineIterator;
import ui.graph.LineList;
import ui.util.ValueGetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The group hierarchy over one root canvas. A group line has an inner graph holding its lines; a
 * group is expanded or collapsed, and the lines inside a collapsed group are hidden.
 * <p>
 * Each change is reported to the listeners as a {@link TreeChangeEvent} of a type: 0 line added,
 * 1 line removed, 2 line moved to another graph, 3 lines moved into a group, 8 lines moved out of
 * a group, 6 before and 4 after a group is collapsed or expanded, 10 and 11 around a batch.
 */
public class GroupTreeModel {
  private final Canvas root;
  /** group line -> inner graph */
  private final Map groups = new HashMap();
  /** inner graph -> group line */
  private final Map owners = new HashMap();
  /**
   * Holds collapsed lines only. A group that is not in this set counts as expanded.
   */
  private final Set collapsed = new HashSet();
  private final List listeners = new ArrayList();
  /**
   * isHidden reads each enclosing group's state through this getter.
   */
  private final ValueGetter expanded = new GroupFlagGetter(this);

  public GroupTreeModel(Canvas root) {
    this.root = root;
  }

  public void addTreeEventListener(TreeEventListener listener) {
    listeners.add(listener);
  }

  /**
   * Makes the line a group with a new, empty inner graph, expanded.
   * @return the inner graph
   */
  public Canvas createGroup(Line line) {
    // Not added to collapsed, so the new group starts expanded.
    Canvas inner = new Canvas();
    groups.put(line, inner);
    owners.put(inner, line);
    return inner;
  }

  /**
   * Creates a line on one of the hierarchy's graphs (type 0).
   */
  public Line createLine(Canvas graph, NodeRealizer realizer) {
    Line line = graph.createNode(realizer);
    // Fired after the line exists, so listeners can find it in its graph.
    fire(0, line, null);
    return line;
  }

  /**
   * Removes the line from its graph (type 1).
   */
  public void removeLine(Line line) {
    ((Canvas) line.getGroup()).removeNode(line);
    // Fired after the removal, so listeners no longer find the line in its graph.
    fire(1, line, null);
  }

  /**
   * Moves one line to another graph of the hierarchy (type 2).
   */
  public void moveLine(Line line, Canvas target) {
    // Read before the move; afterwards getGroup gives the target, and the event must name the old
    // graph.
    GraphBase from = line.getGroup();
    ((Canvas) line.getGroup()).moveNode(line, target);
    fire(2, line, from);
  }

  /**
   * Moves lines of one graph into the group's inner graph, in the order given (type 3).
   */
  public void moveIntoGroup(Line group, Line... lines) {
    move(3, lines, groupOf(group));
  }

  /**
   * Moves lines of one group's inner graph out to the graph that holds the group (type 8).
   */
  public void moveOutOfGroup(Line... lines) {
    // The group is found from the first line's graph, so all lines must share that graph. An empty
    // array throws here.
    Line group = (Line) owners.get(lines[0].getGroup());
    move(8, lines, (Canvas) group.getGroup());
  }

  private void move(int type, Line[] lines, Canvas target) {
    // Taken before any move, so the event names the graph the lines came from.
    GraphBase from = lines[0].getGroup();
    LineList moved = new LineList(target);
    NodeCollector collector = new NodeCollectorAdapter(this, moved);
    for (int i = 0; i < lines.length; i++) {
      ((Canvas) lines[i].getGroup()).moveNode(lines[i], target);
      // Each line is collected right after its own move, so the list keeps the given order.
      collector.accept(lines[i]);
    }
    // One event covers all the lines; its payload is the LineList.
    fire(type, moved, from);
  }

  /**
   * Collapses or expands the group (type 6 before, type 4 after).
   */
  public void setCollapsed(Line group, boolean collapse) {
    // Type 6 goes out while the old state still holds and type 4 after it, so listeners can see
    // both states.
    fire(6, group, null);
    if (collapse) {
      collapsed.add(group);
    } else {
      // setCollapsed accepts any line, so a line that is no group can end up in this set.
      collapsed.remove(group);
    }
    fire(4, group, group.getGroup());
  }

  /**
   * Starts a batch of changes (type 10); batches nest.
   */
  public void beginBatch() {
    // Only an event: the model keeps no depth count, so each 10 must be paired with an 11.
    fire(10, null, null);
  }

  /**
   * Ends a batch of changes (type 11).
   */
  public void endBatch() {
    fire(11, null, null);
  }

  private void fire(int type, Object payload, Object target) {
    TreeChangeEvent e = new TreeChangeEvent(this, type, payload, target);
    // Copied first, so a listener may add listeners during delivery without a
    // ConcurrentModificationException.
    Object[] all = listeners.toArray();
    for (int i = 0; i < all.length; i++) {
      ((TreeEventListener) all[i]).handleEvent(e);
    }
  }

  /** Whether the line has an inner graph. */
  public boolean isGroup(Line line) {
    return groups.containsKey(line);
  }

  /** Whether the line is an expanded group. */
  public boolean isGroupNode(Line line) {
    // Also needs an inner graph, so a line that is no group is never reported, even if it is in
    // collapsed.
    return isGroup(line) && !collapsed.contains(line);
  }

  /** Whether the line is a collapsed group. */
  public boolean isCollapsed(Line line) {
    return collapsed.contains(line);
  }

  /**
   * Whether the line lies, at any depth, inside a collapsed group.
   */
  public boolean isHidden(Line line) {
    // The line's own state does not count: only enclosing groups are checked, walking up until a
    // graph has no owner (the root).
    for (Line g = (Line) owners.get(line.getGroup()); g != null; g = (Line) owners.get(g.getGroup())) {
      if (!expanded.getBool(g)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The inner graph of a group line, null for another line.
   */
  public Canvas groupOf(Line line) {
    return (Canvas) groups.get(line);
  }

  public Canvas rootGroup() {
    return root;
  }

  /**
   * The innermost graph that holds both graphs, at any depth.
   */
  public GraphBase commonGroup(GraphBase a, GraphBase b) {
    Set above = new HashSet();
    // Collects a and every graph above it, up to the root.
    for (GraphBase g = a; g != null; g = parentOf(g)) {
      above.add(g);
    }
    GraphBase g = b;
    // Climbs from b to the first graph on a's chain. If b lies inside a, the result is a.
    while (!above.contains(g)) {
      g = parentOf(g);
    }
    return g;
  }

  /** The graph holding the graph's group line, null for the root. */
  private GraphBase parentOf(GraphBase graph) {
    Line owner = (Line) owners.get(graph);
    // A group line's getGroup is the graph one level up.
    return owner == null ? null : owner.getGroup();
  }

  /**
   * The tree path under which x's events are reported: for a line, the path of the graph that
   * holds it; for a graph, the root followed by the group lines down to the one that shows it.
   */
  public Object[] pathOf(Object x) {
    return pathOf(x, false);
  }

  /**
   * As {@link #pathOf(Object)}; with self, a line's path ends at the line itself. A graph's path
   * always ends at the node that shows it.
   */
  public Object[] pathOf(Object x, boolean self) {
    List path = new ArrayList();
    if (x instanceof Line) {
      if (self) {
        // Added first; it ends up last because the groups are inserted in front of it.
        path.add(x);
      }
      x = ((Line) x).getGroup();
    }
    // Each owner goes in at index 0, so the path reads from the top down: a line in group B inside
    // group A gives [root, A, B].
    for (Line g = (Line) owners.get(x); g != null; g = (Line) owners.get(g.getGroup())) {
      path.add(0, g);
    }
    path.add(0, root);
    return path.toArray();
  }

  /**
   * The root graph of the hierarchy that holds the graph.
   */
  public GraphBase getRoot(Canvas graph) {
    GraphBase g = graph;
    while (parentOf(g) != null) {
      g = parentOf(g);
    }
    return g;
  }

  /**
   * The lines at any depth below the graph, each group line before its inner lines.
   */
  public Iterator forwardEdges(GraphBase graph) {
    // The list is built in full on each call, so later changes to the graphs do not show in the
    // iterator.
    return linesBelow(graph, new ArrayList()).iterator();
  }

  /**
   * The lines of {@link #forwardEdges} in reverse order.
   */
  public Iterator backwardEdges(GraphBase graph) {
    List lines = linesBelow(graph, new ArrayList());
    // Reversed, each group's inner lines come before the group line.
    Collections.reverse(lines);
    return lines.iterator();
  }

  private List linesBelow(GraphBase graph, List into) {
    for (LineIterator it = graph.lines(); it.hasNext(); it.advance()) {
      Line line = it.current();
      into.add(line);
      // Pre-order: the group line first, then everything in its inner graph, to any depth.
      if (isGroup(line)) {
        linesBelow(groupOf(line), into);
      }
    }
    return into;
  }
}
