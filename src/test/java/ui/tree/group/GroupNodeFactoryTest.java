/*
 * Tests GroupNodeFactory together with GroupTreeModel and GroupVisibilityListener. The factory
 * builds group nodes either as a RealizerGroup of an expanded copy (member 0) and a collapsed
 * ShapeRealizer (member 1), or as the collapsed ShapeRealizer alone. Collapsing through the model
 * switches the shown member or the collapsed flag, hides nested lines, and clears selection unless
 * keepSelection is set. Each test gets new fields, starting with the listener registered on the
 * model and wrapping switched on.
 */
package ui.tree.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.edit.Canvas;
import app.edit.NodeRealizer;
import app.graph.Polygon;
import ui.geom.Point;
import ui.graph.Bend;
import ui.graph.Line;
import ui.tree.NodeLabel;
import ui.tree.RealizerGroup;

import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class GroupNodeFactoryTest {
  final Canvas root = new Canvas();
  final GroupTreeModel model = new GroupTreeModel(root);
  final GroupVisibilityListener listener = new GroupVisibilityListener();
  final GroupNodeFactory factory = new GroupNodeFactory();

  GroupNodeFactoryTest() {
    model.addTreeEventListener(listener);
    factory.setWrapped(true);
  }

  @Test
  void factoryMakesGroupNodesAndEdgeCopies() {
    RealizerGroup r = (RealizerGroup) root.realizerOf(factory.createNode(root, null));
    NodeRealizer expanded = r.get(0);
    // build() returns the member currently shown; an expanded group shows member 0.
    assertSame(expanded, r.build());
    // The expanded member is a copy of the factory template, not the template itself.
    assertNotSame(factory.getExpandedTemplate(), expanded);
    assertEquals(List.of(100.0, 60.0), List.of(expanded.getWidth(), expanded.getHeight()));
    assertTrue(((ShapeRealizer) r.get(1)).isCollapsed());
    expanded.setSize(10, 10);
    // Resizing the copy to 10 by 10 leaves the template at width 100.
    assertEquals(100.0, factory.getExpandedTemplate().getWidth());
    // unwrapped, a graph source gives the collapsed copy alone
    factory.setWrapped(false);
    NodeRealizer alone = root.realizerOf(factory.createNode(root, new Canvas()));
    assertTrue(((ShapeRealizer) alone).isCollapsed());

    Canvas edge = new Canvas();
    Bend b1 = new Bend();
    Bend b2 = new Bend();
    NodeLabel label = new NodeLabel();
    edge.addBend(b1);
    edge.addBend(b2);
    edge.addNodeLabel(label);
    // The asserts below show that the copy holds the same bend and label objects as the source
    // canvas, in the same order.
    Canvas copy = (Canvas) factory.createCanvas(edge);
    Iterator bends = copy.bends();
    assertSame(b1, bends.next());
    assertSame(b2, bends.next());
    assertFalse(bends.hasNext());
    assertSame(label, copy.nodeLabelIterator().next());
  }

  @Test
  void collapsingThroughTheModelSwitchesTheRealizer() {
    Line wrapped = factory.createNode(root, null);
    factory.setWrapped(false);
    Line plain = factory.createNode(root, null);
    model.createGroup(wrapped);
    model.createGroup(plain);
    RealizerGroup r = (RealizerGroup) root.realizerOf(wrapped);
    ShapeRealizer s = (ShapeRealizer) root.realizerOf(plain);

    model.setCollapsed(wrapped, true);
    model.setCollapsed(plain, true);
    // For a wrapped node, collapsing switches the shown member to 1; for a plain node, it sets the
    // ShapeRealizer's collapsed flag.
    assertSame(r.get(1), r.build());
    assertTrue(s.isCollapsed());
    model.setCollapsed(wrapped, false);
    model.setCollapsed(plain, false);
    assertSame(r.get(0), r.build());
    assertFalse(s.isCollapsed());
  }

  @Test
  void hiddenLinesAndKeepSelection() {
    Line outer = factory.createNode(root, null);
    Canvas inner = model.createGroup(outer);
    Line nested = factory.createNode(inner, null);
    model.createGroup(nested);
    Line leaf = inner.createNode(new NodeRealizer());
    RealizerGroup n = (RealizerGroup) inner.realizerOf(nested);
    model.setCollapsed(outer, true);
    // Collapsing outer hides everything inside it (nested and leaf) but not outer itself.
    assertEquals(List.of(false, true, true), List.of(model.isHidden(outer), model.isHidden(nested), model.isHidden(leaf)));
    // a hidden group keeps the member it shows
    model.setCollapsed(nested, true);
    assertSame(n.get(0), n.build());

    RealizerGroup r = (RealizerGroup) root.realizerOf(outer);
    r.setSelected(true);
    model.setCollapsed(outer, false);
    // Expanding clears the group's selection while keepSelection is off.
    assertFalse(r.isSelected());
    r.setSelected(true);
    listener.setKeepSelection(true);
    model.setCollapsed(outer, true);
    // With keepSelection on, the selection survives the collapse.
    assertTrue(r.isSelected());
  }

  @Test
  void wrappedGroupNodeHasTheShownMembersGeometry() {
    factory.getExpandedTemplate().setBounds(new Point(100, 100), new Point(200, 120));
    Line group = factory.createNode(root, null);
    NodeRealizer other = new NodeRealizer();
    other.setBounds(new Point(500, 145), new Point(30, 30));
    Polygon edge = root.createEdge(group, root.createNode(other));
    RealizerGroup r = (RealizerGroup) root.realizerOf(group);
    // The expanded member spans (100,100) to (300,220), so the edge starts at its centre (200,160)
    // and (150,150) lies inside it.
    assertEquals("(200.0,160.0)", root.startPointOf(edge).toString());
    assertTrue(r.containsPoint(150, 150));
    model.createGroup(group);
    model.setCollapsed(group, true);
    r.get(1).setSize(40, 20);
    // The collapsed member, resized to 40 by 20, keeps the corner (100,100), so the edge now
    // starts at (120,110) and (150,150) falls outside.
    assertEquals("(120.0,110.0)", root.startPointOf(edge).toString());
    assertFalse(r.containsPoint(150, 150));
  }
}
