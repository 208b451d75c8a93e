package app.edit;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes a path through a list of points the way its routing profile says. A new engine is on
 * the default profile; RouterProfiles.applyProfile moves it to another one.
 */
public class RoutingEngine {
  private static final RouterProfiles PROFILES = new RouterProfiles(new AccessMarker());

  /**
   * Every new engine starts on the shared default profile.
   */
  private RoutingProfile profile = PROFILES.getDefaultProfile();
  private List points = new ArrayList();
  private List path = new ArrayList();

  /**
   * The one registry of routing profiles.
   */
  public static RouterProfiles getProfiles() {
    return PROFILES;
  }

  static RoutingProfile getProfile(RoutingEngine engine) {
    return engine.profile;
  }

  static void setProfile(RoutingEngine engine, RoutingProfile profile) {
    engine.profile = profile;
  }

  /**
   * Sets the points (app.geom.Point) to route through; the path follows at the next refresh().
   */
  public void setPoints(List points) {
    // The list is kept, not copied, so later changes to it show at the next refresh.
    this.points = points;
  }

  /**
   * The path as last computed by refresh(), a list of app.geom.Point.
   */
  public List getPath() {
    // This returns the held list itself, which is empty before any refresh.
    return path;
  }

  /**
   * Recomputes the path through the profile's path calculator.
   */
  public void refresh() {
    // This throws NullPointerException if the profile has no path calculator.
    path = profile.pathCalculator.calculatePath(points);
  }
}
