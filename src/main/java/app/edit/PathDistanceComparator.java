/*
 * Sorts GeneralPath objects by how far their points lie from a pivot, using the editor's distance
 * function. Both paths are flattened through the same transform with flatness 1.0 and walked in
 * step, and the first point whose distances differ decides the order. The two coordinate buffers
 * come from the caller and are overwritten on every compare.
 */
package app.edit;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Comparator;

// Compares two paths point by point by their distance to the pivot.
class PathDistanceComparator implements Comparator {
  private final AffineTransform at;
  
  private final double[] cur1;
  
  private final double[] cur2;
  
  private final g.geom.Coordinate pivot;
  
  private final RouteEditor outer;
  
  PathDistanceComparator(RouteEditor outer, AffineTransform at, double[] cur1, double[] cur2, g.geom.Coordinate pivot) {
    this.outer = outer;
    this.at = at;
    this.cur1 = cur1;
    this.cur2 = cur2;
    this.pivot = pivot;
  }
  
  public int compare(Object o1, Object o2) {
    boolean flag = EditorNode.flag;
    GeneralPath path1 = (GeneralPath)o1;
    GeneralPath path2 = (GeneralPath)o2;
    PathIterator it1 = path1.getPathIterator(this.at, 1.0D);
    PathIterator it2 = path2.getPathIterator(this.at, 1.0D);
    for (; !it1.isDone(); it1.next(), it2.next()) {
      if (flag)
        return (!it2.isDone() == flag) ? 1 : 0; 
      try {
        // The second path has ended while the first continues, so the longer path sorts first. A
        // three-point path against a two-point path with equal leading points gives -1.
        if (it2.isDone())
          return -1; 
        // Only the first point (indices 0 and 1) is compared. A SEG_CLOSE segment writes no
        // coordinates, so the buffer keeps the previous point's values.
        it1.currentSegment(this.cur1);
        it2.currentSegment(this.cur2);
        double d1 = RouteEditor.distance(this.outer, this.cur1[0], this.cur1[1], this.pivot.x, this.pivot.y);
        double d2 = RouteEditor.distance(this.outer, this.cur2[0], this.cur2[1], this.pivot.x, this.pivot.y);
        try {
          if (d1 < d2)
            return -1; 
        } catch (IllegalArgumentException illegalArgumentException) {
          throw illegalArgumentException;
        } 
        try {
          if (d1 > d2)
            return 1; 
        } catch (IllegalArgumentException illegalArgumentException) {
          throw illegalArgumentException;
        } 
      } catch (IllegalArgumentException illegalArgumentException) {
        throw illegalArgumentException;
      } 
    } 
    // The first path is exhausted, so the result is 1 if the second still has points and 0 if both
    // ended together.
    return (!it2.isDone()) ? 1 : 0;
  }
}
