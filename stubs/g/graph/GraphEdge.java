// Stand-in for the g.* graph library, which no registry serves: an edge of its graphs.
package g.graph;

/**
 * An edge that graph visitors are handed.
 */
public interface GraphEdge {
}
