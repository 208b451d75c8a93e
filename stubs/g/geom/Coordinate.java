// Stand-in for the g.* graph library, which no registry serves: a point of it.
package g.geom;

/**
 * A point in world coordinates.
 */
public class Coordinate {
  public double x;
  public double y;
}
