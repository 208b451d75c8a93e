/*
 * Tests the shared RouterProfiles from RoutingEngine.getProfiles(): a named profile is a map of
 * service interfaces to implementations. A profile is checked for its required services when
 * added, and applying it activates it on an engine. Applying it again to an engine already on that
 * profile neither activates it again nor refreshes the engine's path.
 */
package app.edit;

import static org.junit.jupiter.api.Assertions.*;

import app.geom.Point;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class RouterProfilesTest {
  @Test
  void appliesProfileFromRegistryToEngine() {
    RouterProfiles profiles = RoutingEngine.getProfiles();
    Map services = profiles.createDefaultServices();
    // These optional interfaces are filled with proxies whose every method returns null, so the
    // profile can be added without real implementations.
    Class[] optional = {Ac.class, PR.class, yk.class, Po.class, uT.class, IS.class, A0.class,
        yO.class, uX.class, ok.class, I_.class, tQ.class, yI.class};
    for (Class type : optional)
      services.put(type, Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type},
          (proxy, method, args) -> null));
    List activated = new ArrayList();
    // The ob service receives the engine when the profile is activated, and records it in
    // activated.
    services.put(ob.class, (ob)activated::add);
    profiles.addProfile("traced", services);
    assertTrue(profiles.getProfileNames().contains("traced"));
    for (Object type : services.keySet())
      assertSame(services.get(type), profiles.getService("traced", (Class)type));
    assertNull(profiles.getService("traced", String.class));
    assertNull(profiles.getService("missing", ob.class));

    RoutingEngine engine = new RoutingEngine();
    // A new engine starts on the default profile.
    assertSame(profiles.getDefaultProfile(), RoutingEngine.getProfile(engine));
    List points = List.of(new Point(0, 0), new Point(10, 0), new Point(10, 5));
    engine.setPoints(points);
    profiles.applyProfile(engine, "traced");
    assertEquals(List.of(engine), activated);
    assertEquals("traced", RoutingEngine.getProfile(engine).name);
    // Applying the profile gives the engine a path equal to the points set before it.
    assertEquals(points, engine.getPath());

    // Already on that profile: no activation and no refresh.
    engine.setPoints(List.of(new Point(1, 1)));
    profiles.applyProfile(engine, "traced");
    assertEquals(1, activated.size());
    // The path still holds the earlier points, not (1,1), because the engine was not refreshed.
    assertEquals(points, engine.getPath());
    assertThrows(IllegalArgumentException.class, () -> profiles.applyProfile(engine, "missing"));

    profiles.removeProfile("traced");
    assertFalse(profiles.getProfileNames().contains("traced"));
  }

  @Test
  void refusesProfileWithoutRequiredService() {
    RouterProfiles profiles = RoutingEngine.getProfiles();
    Map services = profiles.createDefaultServices();
    Object calculator = services.remove(PathCalculator.class);
    assertEquals("Need PathCalculator instance!", refusal(profiles, services));
    services.remove(BendHandler.class);
    // With both required services missing, the message still names PathCalculator, so it is
    // checked before BendHandler.
    assertEquals("Need PathCalculator instance!", refusal(profiles, services));
    services.put(PathCalculator.class, calculator);
    assertEquals("Need BendHandler instance!", refusal(profiles, services));
    // A refused map is never stored, so no "partial" profile exists after the three failures.
    assertFalse(profiles.getProfileNames().contains("partial"));
  }

  private static String refusal(RouterProfiles profiles, Map services) {
    return assertThrows(IllegalArgumentException.class,
        () -> profiles.addProfile("partial", services)).getMessage();
  }
}
