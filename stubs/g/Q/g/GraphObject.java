// Stand-in for the g.* GraphML library, which no registry serves: an object that ids resolve to.
package g.Q.g;

/**
 * An object of the graph that GraphML ids resolve to.
 */
public interface GraphObject {
}
