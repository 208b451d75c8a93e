package app.edit;

/**
 * A named set of routing services, one field per service interface; RouterProfiles fills it.
 */
class RoutingProfile {
  final String name;
  Ac acService;
  PR prService;
  yk ykService;
  Po poService;
  uT utService;
  PathCalculator pathCalculator;
  IS isService;
  A0 a0Service;
  yO yoService;
  uX uxService;
  BendHandler bendHandler;
  ok okService;
  I_ iService;
  ob obService;
  tQ tqService;
  yI yiService;

  /**
   * Only the name is set; every service stays null until RouterProfiles fills it.
   */
  RoutingProfile(String name) {
    this.name = name;
  }
}
