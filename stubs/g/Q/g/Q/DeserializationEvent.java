// Stand-in for the g.* GraphML library, which no registry serves: one XML node to be read.
package g.Q.g.Q;

import org.w3c.dom.Node;

/**
 * A DOM node handed to the deserialization handlers, with the context to read it in.
 */
public class DeserializationEvent {
  private final Node node;
  private final ParseContext context;
  private Object result;

  public DeserializationEvent(Node node, ParseContext context) {
    this.node = node;
    this.context = context;
  }

  public Node getXmlNode() {
    return node;
  }

  public ParseContext getContext() {
    return context;
  }

  /**
   * A handler that read the node sets the object read.
   */
  public void setResult(Object result) {
    this.result = result;
  }

  /**
   * The object read, or null if no handler read the node.
   */
  public Object getResult() {
    return result;
  }
}
