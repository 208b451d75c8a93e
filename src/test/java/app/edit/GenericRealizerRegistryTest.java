/*
 * Tests the shared registry from RealizerNode.getRegistry(), which holds named configurations
 * built from maps of class keys to implementations. Configurations are added, looked up by key,
 * applied to a node, and removed again. The registry is shared static state, so each test removes
 * every name it adds so later tests see only the default setup.
 */
package app.edit;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class GenericRealizerRegistryTest {
  /**
   * A sub-interface of Z8, used to show that an entry stored under Z8 is not returned when the
   * lookup key is a subtype.
   */
  interface Shape extends Z8 {
  }

  @Test
  void configurationsAreAddedReadAppliedAndRemoved() {
    GenericRealizerRegistry registry = RealizerNode.getRegistry();
    // The set is fetched before any add and is checked again after the adds and removes, so the
    // test expects it to reflect later changes to the registry.
    Set names = registry.getConfigurationNames();
    List seen = new ArrayList();
    ZO painter = seen::add;
    Z8 shape = new Z8() {
    };
    Map plain = registry.createMap();
    plain.put(Z8.class, shape);
    Map painted = registry.createMap();
    painted.put(ZO.class, painter);
    registry.addConfiguration("plain", plain);
    registry.addConfiguration("painted", painted);
    assertTrue(names.contains("plain") && names.contains("painted"));

    assertSame(shape, registry.getConfigurationEntry("plain", Z8.class));
    assertSame(painter, registry.getConfigurationEntry("painted", ZO.class));
    assertNull(registry.getConfigurationEntry("painted", Z8.class));
    // The lookup matches the exact key only: neither the subtype Shape nor the supertype Object
    // finds the Z8 entry.
    assertNull(registry.getConfigurationEntry("plain", Shape.class));
    assertNull(registry.getConfigurationEntry("plain", Object.class));
    assertNull(registry.getConfigurationEntry("unknown", Z8.class));

    RealizerNode node = new RealizerNode();
    // Applying "painted" hands the node to the ZO painter, which records it in seen.
    registry.applyConfiguration(node, "painted");
    assertEquals(List.of(node), seen);

    registry.removeConfiguration("plain");
    registry.removeConfiguration("painted");
    assertFalse(names.contains("plain") || names.contains("painted"));
  }

  @Test
  void applyingTheHeldConfigurationAgainSkipsThePainter() {
    GenericRealizerRegistry registry = RealizerNode.getRegistry();
    int[] calls = {0};
    Map map = registry.createMap();
    map.put(ZO.class, (ZO) n -> calls[0]++);
    registry.addConfiguration("once", map);
    RealizerNode node = new RealizerNode();
    registry.applyConfiguration(node, "once");
    // The node already holds the "once" configuration, so this second apply does not run the
    // painter and the count stays at 1.
    registry.applyConfiguration(node, "once");
    assertEquals(1, calls[0]);

    // re-adding the name makes a new object, which the node is switched to
    registry.addConfiguration("once", map);
    registry.applyConfiguration(node, "once");
    assertEquals(2, calls[0]);
    registry.removeConfiguration("once");
  }

  @Test
  void unknownNameThrowsAndLeavesTheNode() {
    GenericRealizerRegistry registry = RealizerNode.getRegistry();
    RealizerNode node = new RealizerNode();
    NodeRealizerConfiguration before = node.configuration;
    // A fresh node starts out on the registry's default configuration.
    assertSame(registry.getDefaultConfiguration(), before);
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
        () -> registry.applyConfiguration(node, "missing"));
    assertTrue(e.getMessage().contains("\"missing\""));
    // The failed apply throws before touching the node, so it keeps its previous configuration.
    assertSame(before, node.configuration);

    registry.addConfiguration("gone", registry.createMap());
    registry.removeConfiguration("gone");
    // Once removed, a name is treated the same as a name that was never added.
    assertThrows(IllegalArgumentException.class, () -> registry.applyConfiguration(node, "gone"));
    assertSame(before, node.configuration);
  }
}
