// Stand-in for the g.* GraphML library, which no registry serves: one item to be written.
package g.Q.g.g;

/**
 * An item handed to the serialization handlers, with the writer and context to write it with.
 */
public class SerializationEvent {
  private final Object item;
  private final XmlWriter writer;
  private final WriteContext context;
  private boolean handled;

  public SerializationEvent(Object item, XmlWriter writer, WriteContext context) {
    this.item = item;
    this.writer = writer;
    this.context = context;
  }

  public Object getItem() {
    return item;
  }

  public XmlWriter getWriter() {
    return writer;
  }

  public WriteContext getContext() {
    return context;
  }

  /**
   * A handler that wrote the item sets this, so no other handler writes it again.
   */
  public void setHandled(boolean handled) {
    this.handled = handled;
  }

  public boolean isHandled() {
    return handled;
  }
}
