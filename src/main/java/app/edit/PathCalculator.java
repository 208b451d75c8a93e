package app.edit;

import java.util.List;

/**
 * The path calculator of a routing profile; every profile needs one.
 */
public interface PathCalculator {
  /**
   * Returns the path, a list of app.geom.Point, that an engine with these points follows.
   */
  List calculatePath(List points);
}
