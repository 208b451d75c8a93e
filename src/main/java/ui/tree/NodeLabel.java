package ui.tree;

/**
 * A label of a node, held by an edge copy.
 */
public class NodeLabel {
}
