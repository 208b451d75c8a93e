// Stand-in for the g.* GraphML library, which no registry serves: a failure while writing.
package g.Q.g.g;

/**
 * An item could not be written.
 */
public class SerializationException extends Exception {
}
