package app.edit;

/**
 * An optional routing profile service, told when its profile is applied to an engine.
 */
public interface ob {
  /**
   * Called once the engine holds this service's profile, before the engine refreshes.
   */
  void activate(RoutingEngine engine);
}
