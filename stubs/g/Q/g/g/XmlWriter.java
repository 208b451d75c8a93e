// Stand-in for the g.* GraphML library, which no registry serves: its XML writer.
package g.Q.g.g;

import java.io.Writer;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes namespace-aware XML through javax.xml.stream. Each element's namespace is the default
 * one, declared where it is not already in scope. XML errors are rethrown as
 * IllegalStateException.
 */
public class XmlWriter {
  private final XMLStreamWriter out;

  public XmlWriter(Writer writer) {
    try {
      out = XMLOutputFactory.newInstance().createXMLStreamWriter(writer);
    } catch (XMLStreamException e) {
      throw new IllegalStateException(e);
    }
  }

  public void writeStartElement(String localName, String namespace) {
    try {
      boolean inScope = namespace.equals(out.getNamespaceContext().getNamespaceURI(""));
      out.writeStartElement("", localName, namespace);
      if (!inScope) {
        out.writeDefaultNamespace(namespace);
      }
    } catch (XMLStreamException e) {
      throw new IllegalStateException(e);
    }
  }

  public void writeAttribute(String name, String value) {
    try {
      out.writeAttribute(name, value);
    } catch (XMLStreamException e) {
      throw new IllegalStateException(e);
    }
  }

  public void writeAttribute(String name, double value) {
    writeAttribute(name, String.valueOf(value));
  }

  public void writeAttribute(String name, boolean value) {
    writeAttribute(name, String.valueOf(value));
  }

  public void writeEndElement() {
    try {
      out.writeEndElement();
    } catch (XMLStreamException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Passes everything written so far on to the underlying writer.
   */
  public void flush() {
    try {
      out.flush();
    } catch (XMLStreamException e) {
      throw new IllegalStateException(e);
    }
  }
}
