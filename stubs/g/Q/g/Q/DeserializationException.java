// Stand-in for the g.* GraphML library, which no registry serves: a failure while reading.
package g.Q.g.Q;

/**
 * An XML node could not be read.
 */
public class DeserializationException extends Exception {
}
