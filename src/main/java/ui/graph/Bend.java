package ui.graph;

/**
 * A bend that an edge copy takes over.
 */
public class Bend {
}
