package app.edit;

/**
 * A port of an edge end; {@link Node} tells where it lies.
 */
public interface Port {
}
