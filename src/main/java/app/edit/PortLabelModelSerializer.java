/*
 * Reads and writes the XML form of PortLabelModel and its label parameters in the GraphML
 * namespace. On reading, an element's local name selects whether a model or a parameter is built
 * and handed to the event. On writing, the item's type selects which element is emitted. A
 * parameter refers to its port candidate by an id: the id is obtained from a lookup service in the
 * write context on output, and resolved through the parse context on input. Positions are stored
 * as direction words for values 0 to 4 and as plain numbers otherwise.
 */
package app.edit;

import g.geom.Line;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class PortLabelModelSerializer implements g.Q.g.g.SerializationHandler, g.Q.g.Q.DeserializationHandler {
    private static final String MODEL_ELEMENT = "PortLabelModel";
    private static final String PARAMETER_ELEMENT = "PortLabelModelParameter";

    public PortLabelModelSerializer() {
    }

    public void handleDeserialization(g.Q.g.Q.DeserializationEvent reader) throws g.Q.g.Q.DeserializationException {
        Node node = reader.getXmlNode();
        // Anything other than an element in this namespace is ignored, and no result is set.
        if (node.getNodeType() == Node.ELEMENT_NODE && "http://www.yworks.com/xml/graphml"
                .equals(node.getNamespaceURI())) {
            String localName = node.getLocalName();
            if (MODEL_ELEMENT.equals(localName)) {
                // These defaults apply when an attribute is absent: an offset of 0.0 and
                // candidates enabled.
                double offset = 0.0D;
                boolean candidatesEnabled = true;
                NamedNodeMap attrs = node.getAttributes();
                Node attNode = attrs.getNamedItem("offset");
                if (attNode != null) {
                    // A non-numeric offset makes Double.parseDouble throw NumberFormatException,
                    // which propagates out of this handler.
                    offset = Double.parseDouble(attNode.getNodeValue());
                }

                attNode = attrs.getNamedItem("localCandidatesEnabled");
                if (attNode != null) {
                    // Any value other than "true" (case ignored) yields false.
                    candidatesEnabled = Boolean.valueOf(attNode.getNodeValue());
                }

                reader.setResult(new PortLabelModel(offset, candidatesEnabled));
            } else if (PARAMETER_ELEMENT.equals(localName)) {
                NamedNodeMap attrs = node.getAttributes();
                Node attNode = attrs.getNamedItem("id");
                Object param = null;
                // Resolves the id against the node ids of the parse context, then maps the
                // resolved PortCandidateRealizer to its parameter value through its node realizer.
                if (attNode != null) {
                    g.Q.g.Q.ParseContext context = reader.getContext();
                    g.Q.g.Q.T spk = (g.Q.g.Q.T) context.lookup(PortLabelModel.propertyKeyClass == null ? PortLabelModel.propertyKeyClass = PortLabelModel.loadClass("g.Q.g.Q.T") : PortLabelModel.propertyKeyClass);
                    g.Q.g.GraphObject candidate = ((g.Q.g.Q.U) context.lookup(PortLabelModel.creationClass == null ? PortLabelModel.creationClass = PortLabelModel.loadClass("g.Q.g.Q.U") : PortLabelModel.creationClass)).resolve(context, (String)spk.get("y.io.graphml.input.CreationPropertyKeys.NODE_ID"), attNode.getNodeValue());
                    if (candidate instanceof PortCandidateRealizer) {
                        PortCandidateRealizer pcr = (PortCandidateRealizer)candidate;
                        NodeRealizer nr = pcr.getNodeRealizer();
                        if (nr != null) {
                            param = nr.getParameterValue(pcr);
                        }
                    }
                }

                // The position defaults to 0 ("north") when the attribute is absent.
                byte pos = 0;
                attNode = attrs.getNamedItem("position");
                if (attNode != null) {
                    pos = this.parsePosition(attNode.getNodeValue());
                }

                // param stays null if the id is missing, cannot be resolved to a
                // PortCandidateRealizer, or has no node realizer.
                reader.setResult(new PortLabelParameter(param, pos));
            }
        }

    }

    public void handleSerialization(g.Q.g.g.SerializationEvent writer) throws g.Q.g.g.SerializationException {
        Object obj = writer.getItem();
        PortLabelParameter p;
        // A PortLabelModel is written with its offset and candidate flag, matching the attributes
        // read back above.
        if (obj instanceof PortLabelModel) {
            PortLabelModel m = (PortLabelModel)obj;
            g.Q.g.g.XmlWriter out = writer.getWriter();
            out.writeStartElement(MODEL_ELEMENT, "http://www.yworks.com/xml/graphml");
            out.writeAttribute("offset", m.getOffset());
            out.writeAttribute("localCandidatesEnabled", m.isLocalCandidatesEnabled());
            out.writeEndElement();
            writer.setHandled(true);
        } else if (PortLabelModel.isLabelParameter(obj)) {
            p = PortLabelModel.toParameter(obj);
            g.Q.g.g.XmlWriter out = writer.getWriter();
            out.writeStartElement(PARAMETER_ELEMENT, "http://www.yworks.com/xml/graphml");
            // The id attribute is written only when a matching candidate is found, so a parameter
            // may be written with its position alone.
            this.writeParameter(p, out, writer.getContext());
            out.writeAttribute("position", this.formatPosition(p.position));
            out.writeEndElement();
            writer.setHandled(true);
        }

    }

    /**
     * Works only while the context names a current node realizer. The current object is cast to
     * Line, so any other current item would throw ClassCastException.
     */
    private void writeParameter(PortLabelParameter p, g.Q.g.g.XmlWriter out, g.Q.g.g.WriteContext context) {
        Object nr = context.getProperty("y.io.graphml.output.SerializationProperties.CURRENT_NODE_REALIZER");
        if (nr instanceof NodeRealizer) {
            Line obj = (Line)context.getCurrent();
            PortCandidateRealizer pcr = PortLabelModel.findCandidate((NodeRealizer)nr, p);
            if (pcr != null) {
                out.writeAttribute("id", ((g.Q.g.g.R)context.lookup(PortLabelModel.serializerClass == null ? PortLabelModel.serializerClass = PortLabelModel.loadClass("g.Q.g.g.R") : PortLabelModel.serializerClass)).getId(pcr, obj, context));
            }
        }

    }

    /**
     * Matching ignores case. For example, "East" becomes "east" and yields 2. Other input is read
     * as a byte, so "7" yields 7, while "north-east" or "200" fail to parse and fall back to 0.
     */
    private byte parsePosition(String s) {
        String name = s.toLowerCase();

        try {
            if("north".equals(name)) {
                return 0;
            }

            if("south".equals(name)) {
                return 1;
            }

            if("east".equals(name)) {
                return 2;
            }

            if("west".equals(name)) {
                return 3;
            }

            if("center".equals(name)) {
                return 4;
            }

            return Byte.parseByte(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The inverse of parsePosition. For example, 2 gives "east" and 9 gives "9", which
     * parsePosition reads back as 9.
     */
    private String formatPosition(byte position) {
        try {
            switch (position) {
                case 0:
                    return "north";

                case 1:
                    return "south";

                case 2:
                    return "east";

                case 3:
                    return "west";

                case 4:
                    return "center";

                default:
                    return Byte.toString(position);
            }
        } catch (NumberFormatException e) {
            return Byte.toString(position);
        }
    }
}
