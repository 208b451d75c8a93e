// Stand-in for the g.* graph library, which no registry serves: a graph element type of it.
package g.geom;

/**
 * A graph element of the base library; the project's node class implements it.
 */
public interface Line {
}
