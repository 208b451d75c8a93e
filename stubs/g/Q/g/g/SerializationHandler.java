// Stand-in for the g.* GraphML library, which no registry serves: a writer's item handler.
package g.Q.g.g;

/**
 * Writes the items it knows as XML and marks the event handled; leaves other items alone.
 */
public interface SerializationHandler {
  void handleSerialization(SerializationEvent event) throws SerializationException;
}
