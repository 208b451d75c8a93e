package ui.tree;

/**
 * A label of an edge, held by an edge copy.
 */
public class EdgeLabel {
}
