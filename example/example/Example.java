/*
 * Runs seven separate demonstrations of the editing library from main and prints labelled
 * before-and-after lines for each. The mouse demos install a mode on a fresh canvas and feed it
 * synthetic press, drag and release events through drag, in view pixels. The style and routing
 * demos work on registries fetched from static getters rather than on objects created here. The
 * GraphML demo writes a model and a parameter into a string with one handler, then parses that
 * string back with the same handler, with the candidate's id shared between the two contexts.
 */
package example;

import app.edit.Canvas;
import app.edit.EdgeBendMode;
import app.edit.GenericRealizerRegistry;
import app.edit.NodeRealizer;
import app.edit.PortCandidateRealizer;
import app.edit.PortLabelModel;
import app.edit.PortLabelModelSerializer;
import app.edit.PortLabelParameter;
import app.edit.RealizerNode;
import app.edit.RouterProfiles;
import app.edit.RoutingEngine;
import app.edit.ZO;
import app.edit.ZoomBoxTool;
import app.edit.ob;
import app.geom.Point;
import app.graph.Polygon;

import g.Q.g.Q.DeserializationEvent;
import g.Q.g.Q.ParseContext;
import g.Q.g.Q.T;
import g.Q.g.Q.U;
import g.Q.g.g.R;
import g.Q.g.g.SerializationEvent;
import g.Q.g.g.WriteContext;
import g.Q.g.g.XmlWriter;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import ui.graph.Line;
import ui.tree.RealizerGroup;
import ui.tree.group.GroupNodeFactory;
import ui.tree.group.GroupTreeModel;
import ui.tree.group.GroupVisibilityListener;
import ui.tree.group.ShapeRealizer;
import ui.tree.group.TreeDataModel;

/**
 * Does each job of the library once, as a host program would, and prints what came back. The
 * canvas is never shown.
 */
public class Example {

  public static void main(String[] args) throws Exception {
    edgeBends();
    zoomBox();
    nodeStyles();
    routingProfiles();
    portLabelGraphml();
    groupCollapse();
    treeRows();
  }

  /** Presses, drags and releases the left button on the canvas, in view pixels. */
  static void drag(Canvas canvas, int x0, int y0, int x1, int y1) {
    // setMode registered the mode as this canvas's mouse and motion listener, so these dispatched
    // events reach it; EditMode forwards only a press that counts as the left button, and forwards
    // drags only while that press is held.
    canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x0, y0, 1, false, MouseEvent.BUTTON1));
    // The drag jumps straight to the end point, so the mode sees a single drag step.
    canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x1, y1, 0, false));
    // A release has no button-down mask because the button is no longer held, but it still names
    // BUTTON1 as the button that changed.
    canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
  }

  static void edgeBends() {
    System.out.println("== orthogonal edge editing");
    Canvas canvas = new Canvas();
    canvas.setMode(new EdgeBendMode());
    NodeRealizer a = new NodeRealizer();
    a.setBounds(new ui.geom.Point(0, 0), new ui.geom.Point(30, 30));
    NodeRealizer b = new NodeRealizer();
    b.setBounds(new ui.geom.Point(200, 0), new ui.geom.Point(30, 30));
    Polygon edge = canvas.createEdge(canvas.createNode(a), canvas.createNode(b));
    // Each point comes from Coordinates: the node's x plus half its width plus the port's dx, and
    // the same for y.
    System.out.println("edge from " + canvas.startPointOf(edge) + " to " + canvas.endPointOf(edge));
    System.out.println("before: bends " + edge.getBends());
    // The canvas keeps zoom 1 and view point (0,0), so these view pixels are also world
    // coordinates: the press lands at x 100, between the nodes, and moves 40 units down.
    drag(canvas, 100, 15, 100, 55);
    System.out.println("after dragging (100,15) to (100,55): bends " + edge.getBends());
  }

  static void zoomBox() {
    System.out.println("== zoom to a dragged box");
    Canvas canvas = new Canvas();
    // zoomToRect divides the canvas width and height by the box size, and a component that is
    // never laid out has zero size, so the size is set here.
    canvas.setSize(400, 300);
    canvas.setMode(new ZoomBoxTool());
    System.out.println("before: zoom " + canvas.getZoom() + ", view point " + canvas.getViewPoint());
    // At zoom 1 from (0,0) the box is 200 by 150 world units, the same shape as the 400 by 300
    // canvas; zoomToRect on it gives zoom min(400/200, 300/150) = 2 and view point (100,100).
    drag(canvas, 100, 100, 300, 250);
    System.out.println("after dragging (100,100)-(300,250): zoom " + canvas.getZoom() + ", view point " + canvas.getViewPoint());
  }

  static void nodeStyles() {
    System.out.println("== node style configurations");
    GenericRealizerRegistry registry = RealizerNode.getRegistry();
    ZO painter = node -> System.out.println("  painter updates the node at " + node.getX() + "," + node.getY());
    Map map = registry.createMap();
    // The entry is keyed by the ZO interface class, the key that getConfigurationEntry is queried
    // with below.
    map.put(ZO.class, painter);
    registry.addConfiguration("Bold", map);
    System.out.println("configurations: " + registry.getConfigurationNames());
    RealizerNode node = new RealizerNode();
    registry.applyConfiguration(node, "Bold");
    registry.applyConfiguration(node, "Bold");
    // Identity, not equality, shows the registry still holds the very lambda stored above.
    System.out.println("applied twice, painter entry found: " + (registry.getConfigurationEntry("Bold", ZO.class) == painter));
    registry.removeConfiguration("Bold");
    System.out.println("after remove: " + registry.getConfigurationNames());
  }

  static void routingProfiles() {
    System.out.println("== edge routing profiles");
    RouterProfiles profiles = RoutingEngine.getProfiles();
    // Starting from createDefaultServices keeps the default services in the map, and the ob entry
    // is added on top.
    Map services = profiles.createDefaultServices();
    // The cast gives the lambda ob as its target type, which matches the key it is stored under.
    services.put(ob.class, (ob) engine -> System.out.println("  profile activated with its engine"));
    profiles.addProfile("traced", services);
    System.out.println("profiles: " + profiles.getProfileNames());
    RoutingEngine engine = new RoutingEngine();
    engine.setPoints(List.of(new Point(0, 0), new Point(40, 0), new Point(40, 30)));
    System.out.println("before: path " + engine.getPath());
    profiles.applyProfile(engine, "traced");
    System.out.println("after:  path " + engine.getPath());
    try {
      // A raw empty map carries none of the default services; the catch prints the message if
      // addProfile refuses it.
      profiles.addProfile("bare", new HashMap());
    } catch (IllegalArgumentException e) {
      System.out.println("refused: " + e.getMessage());
    }
  }

  static void portLabelGraphml() throws Exception {
    System.out.println("== port label GraphML");
    NodeRealizer node = new NodeRealizer();
    PortCandidateRealizer west = node.addCandidate(-15, 0);
    WriteContext wc = new WriteContext();
    R ids = new R();
    // The write context finds the id provider by its class; the ids it hands out are reused on the
    // parse side.
    wc.register(R.class, ids);
    wc.setProperty("y.io.graphml.output.SerializationProperties.CURRENT_NODE_REALIZER", node);
    PortLabelModelSerializer handler = new PortLabelModelSerializer();
    StringWriter s = new StringWriter();
    XmlWriter out = new XmlWriter(s);
    // Both objects are written inside one data element, so the parser below finds them as that
    // element's children.
    out.writeStartElement("data", "urn:example");
    handler.handleSerialization(new SerializationEvent(new PortLabelModel(2.5, false), out, wc));
    handler.handleSerialization(new SerializationEvent(new PortLabelParameter(node.getParameterValue(west), (byte) 3), out, wc));
    out.writeEndElement();
    out.flush();
    System.out.println("written: " + s);

    ParseContext pc = new ParseContext();
    U objects = new U();
    // The id the write side gave west is registered for the same object, so a parsed parameter
    // naming that id can resolve to west.
    objects.register(ids.getId(west, null, wc), west);
    pc.register(U.class, objects);
    pc.register(T.class, new T());
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Node data = f.newDocumentBuilder().parse(new InputSource(new StringReader(s.toString()))).getDocumentElement();
    // Each child of data goes through the handler in turn; any result that is not a PortLabelModel
    // is cast to a parameter.
    for (Node n = data.getFirstChild(); n != null; n = n.getNextSibling()) {
      DeserializationEvent e = new DeserializationEvent(n, pc);
      handler.handleDeserialization(e);
      Object r = e.getResult();
      if (r instanceof PortLabelModel) {
        PortLabelModel m = (PortLabelModel) r;
        System.out.println("read back: model, offset " + m.getOffset() + ", local candidates " + m.isLocalCandidatesEnabled());
      } else {
        PortLabelParameter p = (PortLabelParameter) r;
        // The == test checks that the parsed parameter leads back to the very candidate object
        // registered above.
        System.out.println("read back: parameter on the west candidate " + (PortLabelModel.findCandidate(node, p) == west) + ", position " + p.position);
      }
    }
  }

  static void groupCollapse() {
    System.out.println("== group nodes");
    Canvas root = new Canvas();
    GroupTreeModel model = new GroupTreeModel(root);
    model.addTreeEventListener(new GroupVisibilityListener());
    GroupNodeFactory factory = new GroupNodeFactory();
    factory.setWrapped(true);
    Line group = factory.createNode(root, null);
    model.createGroup(group);
    // build() is the member realizer currently shown and get(0) the first member; any shown member
    // other than member 0 prints as 1.
    RealizerGroup r = (RealizerGroup) root.realizerOf(group);
    System.out.println("before: shows member " + (r.build() == r.get(0) ? 0 : 1) + ", collapsed flag "
        + ((ShapeRealizer) r.build()).isCollapsed() + ", size " + r.build().getWidth() + "x" + r.build().getHeight());
    model.setCollapsed(group, true);
    System.out.println("after collapse: shows member " + (r.build() == r.get(0) ? 0 : 1)
        + ", collapsed flag " + ((ShapeRealizer) r.build()).isCollapsed());
  }

  static void treeRows() {
    System.out.println("== tree of the group hierarchy");
    Canvas root = new Canvas();
    GroupTreeModel model = new GroupTreeModel(root);
    // The root row is hidden, so each printed path starts at a top-level line.
    JTree tree = new JTree(new TreeDataModel(model));
    tree.setRootVisible(false);
    // A line missing from names prints as null, since StringBuilder appends a null Object as the
    // text null.
    Map names = new HashMap();
    Line g = model.createLine(root, new NodeRealizer());
    names.put(g, "g");
    Line a = model.createLine(root, new NodeRealizer());
    names.put(a, "a");
    Line b = model.createLine(root, new NodeRealizer());
    names.put(b, "b");
    // Only g becomes a group here; a and b stay top-level lines until moveIntoGroup.
    model.createGroup(g);
    printRows("before: ", tree, names);
    model.moveIntoGroup(g, a, b);
    printRows("after moving a, b into g: ", tree, names);
  }

  /** Expands each row and prints its path of names. */
  static void printRows(String title, JTree tree, Map names) {
    List rows = new ArrayList();
    // The row count is read again on every pass, so rows that expandRow reveals are visited later
    // in the same loop; if g holds a and b, expanding g adds rows g/a and g/b.
    for (int i = 0; i < tree.getRowCount(); i++) {
      tree.expandRow(i);
      Object[] path = tree.getPathForRow(i).getPath();
      StringBuilder row = new StringBuilder();
      // Path element 0 is the hidden root, so names start at index 1 and are joined with a slash.
      for (int k = 1; k < path.length; k++) {
        row.append(k > 1 ? "/" : "").append(names.get(path[k]));
      }
      rows.add(row);
    }
    System.out.println(title + rows);
  }
}
