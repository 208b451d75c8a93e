package app.graph;

/**
 * A node of the graph.
 */
public class Line implements g.geom.Line {
}
