// Stand-in for the g.* GraphML library, which no registry serves: a reader's element handler.
package g.Q.g.Q;

/**
 * Reads the XML nodes it knows and sets the object read as the event's result; leaves other
 * nodes alone.
 */
public interface DeserializationHandler {
  void handleDeserialization(DeserializationEvent event) throws DeserializationException;
}
