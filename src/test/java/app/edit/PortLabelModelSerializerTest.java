/*
 * Round-trips PortLabelModel and PortLabelParameter through PortLabelModelSerializer. The write
 * helper emits items into an XmlWriter under a root element, then parses the text back into a
 * namespace-aware DOM. The read helper passes a DOM node to the deserializer and returns the
 * event's result. A candidate's id is written only when the write context holds a current node
 * realizer under REALIZER, and it is read back through the U service registered in the
 * ParseContext.
 */
package app.edit;

import static org.junit.jupiter.api.Assertions.*;

import g.Q.g.Q.DeserializationEvent;
import g.Q.g.Q.ParseContext;
import g.Q.g.Q.T;
import g.Q.g.Q.U;
import g.Q.g.g.R;
import g.Q.g.g.SerializationEvent;
import g.Q.g.g.WriteContext;
import g.Q.g.g.XmlWriter;
import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

class PortLabelModelSerializerTest {
  /**
   * The write-context property key under which the serializer finds the node realizer whose port
   * candidates it names by id.
   */
  static final String REALIZER = "y.io.graphml.output.SerializationProperties.CURRENT_NODE_REALIZER";
  final PortLabelModelSerializer serializer = new PortLabelModelSerializer();

  /** Writes the items inside a root element; returns its first child. */
  Element write(WriteContext context, Object... items) throws Exception {
    StringWriter s = new StringWriter();
    XmlWriter out = new XmlWriter(s);
    // The root uses a different namespace, so each item element must declare its own namespace;
    // leavesForeignItemsAlone depends on this.
    out.writeStartElement("root", "urn:other");
    for (Object item : items) {
      serializer.handleSerialization(new SerializationEvent(item, out, context));
    }
    out.writeEndElement();
    out.flush();
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Namespace awareness is needed so that getLocalName and getNamespaceURI return values;
    // without it, getLocalName returns null.
    f.setNamespaceAware(true);
    // The writer emits no whitespace between elements, so the first child is the first written
    // item's element, or null if nothing was written.
    return (Element) f.newDocumentBuilder().parse(new InputSource(new StringReader(s.toString())))
        .getDocumentElement().getFirstChild();
  }

  Object read(Node node, ParseContext context) throws Exception {
    DeserializationEvent e = new DeserializationEvent(node, context);
    serializer.handleDeserialization(e);
    // The result stays null when the handler leaves the node alone.
    return e.getResult();
  }

  @Test
  void writesAndReadsModelAndParameter() throws Exception {
    NodeRealizer nr = new NodeRealizer();
    nr.addCandidate(0, -15);
    PortCandidateRealizer c = nr.addCandidate(-15, 0);
    WriteContext wc = new WriteContext();
    R ids = new R();
    wc.register(R.class, ids);
    wc.setProperty(REALIZER, nr);
    // The parameter stores nr's parameter value for candidate c, together with position byte 3.
    Element m = write(wc, new PortLabelModel(2.5, false), new PortLabelParameter(nr.getParameterValue(c), (byte) 3));
    Element p = (Element) m.getNextSibling();
    assertEquals("PortLabelModel", m.getLocalName());
    assertEquals("2.5", m.getAttribute("offset"));
    assertEquals("false", m.getAttribute("localCandidatesEnabled"));
    assertEquals("PortLabelModelParameter", p.getLocalName());
    // "west" comes from position byte 3, following the name table checked in
    // positionsAreNamesOrNumbers.
    assertEquals("west", p.getAttribute("position"));
    // R returns the same id every time for the same object, so asking again yields the id the
    // serializer wrote, "o0" here.
    assertEquals(ids.getId(c, null, wc), p.getAttribute("id"));

    ParseContext pc = new ParseContext();
    U objects = new U();
    // The id read from XML resolves to c only through the U service; T is registered as well for
    // the reader.
    objects.register(p.getAttribute("id"), c);
    pc.register(U.class, objects);
    pc.register(T.class, new T());
    PortLabelModel model = (PortLabelModel) read(m, pc);
    assertEquals(2.5, model.getOffset());
    assertFalse(model.isLocalCandidatesEnabled());
    PortLabelParameter param = (PortLabelParameter) read(p, pc);
    // findCandidate maps the parameter read back to the candidate of nr it was written for.
    assertSame(c, PortLabelModel.findCandidate(nr, param));
    assertEquals(3, param.position);

    // No current node realizer: no id is written and no candidate is read back.
    p = write(new WriteContext(), param);
    assertFalse(p.hasAttribute("id"));
    param = (PortLabelParameter) read(p, pc);
    assertNull(PortLabelModel.findCandidate(nr, param));
    assertEquals(3, param.position);
  }

  @Test
  void positionsAreNamesOrNumbers() throws Exception {
    // Positions 0 to 4 are written as names; any other byte is written as its decimal digits, so 7
    // becomes "7".
    String[] names = {"north", "south", "east", "west", "center", "7"};
    byte[] values = {0, 1, 2, 3, 4, 7};
    for (int i = 0; i < names.length; i++) {
      Element p = write(new WriteContext(), new PortLabelParameter(null, values[i]));
      assertEquals(names[i], p.getAttribute("position"));
      assertEquals(values[i], ((PortLabelParameter) read(p, null)).position);
    }
    // Read case-insensitively; unreadable text, a number outside the byte range or no
    // attribute give north.
    Element p = write(new WriteContext(), new PortLabelParameter(null, (byte) 0));
    String[] texts = {"West", "x", "300"};
    // "West" reads as 3 because case is ignored; "x" is unreadable and 300 does not fit in a byte,
    // so both fall back to 0.
    byte[] read = {3, 0, 0};
    for (int i = 0; i < texts.length; i++) {
      p.setAttribute("position", texts[i]);
      assertEquals(read[i], ((PortLabelParameter) read(p, null)).position);
    }
    p.removeAttribute("position");
    assertEquals(0, ((PortLabelParameter) read(p, null)).position);
  }

  @Test
  void leavesForeignItemsAlone() throws Exception {
    // The string is not a model, so nothing is written for it and the model's element is the
    // root's only child.
    Element m = write(new WriteContext(), "not a model", new PortLabelModel(1, true));
    assertEquals("PortLabelModel", m.getLocalName());
    assertNull(m.getNextSibling());
    String ns = m.getNamespaceURI();
    // Each node differs from a PortLabelModel element in one respect: wrong namespace, wrong local
    // name, or not an element at all. The handler sets no result for any of them.
    Node[] foreign = {
      m.getOwnerDocument().createElementNS("urn:other", "PortLabelModel"),
      m.getOwnerDocument().createElementNS(ns, "OtherModel"),
      m.getOwnerDocument().createTextNode("PortLabelModel")};
    for (Node n : foreign) {
      assertNull(read(n, null));
    }
  }
}
