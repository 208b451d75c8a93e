// Stand-in for the g.* graph library, which no registry serves: a node of its graphs.
package g.graph;

/**
 * A node that graph visitors are handed.
 */
public interface GraphNode {
}
