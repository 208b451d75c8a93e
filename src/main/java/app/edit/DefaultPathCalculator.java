package app.edit;

import java.util.ArrayList;
import java.util.List;

/**
 * The path calculator of the default profile and of createDefaultServices.
 */
class DefaultPathCalculator implements PathCalculator {
  /**
   * The plain path: straight segments through the points in their order.
   */
  public List calculatePath(List points) {
    // A copy, so later changes to the result or to the input do not reach the other.
    return new ArrayList(points);
  }
}
