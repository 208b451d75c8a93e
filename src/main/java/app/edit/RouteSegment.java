package app.edit;

/**
 * A segment of a node's border that a route ends on.
 */
public interface RouteSegment {
}
