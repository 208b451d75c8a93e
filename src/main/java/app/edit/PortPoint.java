package app.edit;

/**
 * Marks an end point that is an edge's port.
 */
public interface PortPoint {
}
