/*
 * Keeps named node-realizer configurations and attaches them to RealizerNode instances. Each
 * configuration is a NodeRealizerConfiguration built from a map whose keys are Class objects, one
 * slot per key class. Callers fill a map from createMap and register it with addConfiguration.
 * applyConfiguration then puts the shared object on a node and refreshes it, and
 * getConfigurationEntry reads a single slot back by its class. Key classes are loaded by name on
 * first use and cached in static fields of RealizerNode, which lookup and creation both use.
 */
package app.edit;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class GenericRealizerRegistry {
  /**
   * Built once with the name "DEFAULT" and kept outside the map, so it never appears in
   * getConfigurationNames and cannot be removed or replaced through this registry.
   */
  private final NodeRealizerConfiguration defaultConfiguration;

  /**
   * Maps a configuration name to its NodeRealizerConfiguration. Adding under an existing name
   * replaces the old object.
   */
  Map configurations;
  /**
   * A read-only live view of the map's keys, so names added or removed later show up here without
   * rebuilding the set.
   */
  Set configurationNames;

  /**
   * The set is created after the map because it wraps that map's key set, so the order of these
   * assignments matters.
   */
  private GenericRealizerRegistry() {
    this.defaultConfiguration = new NodeRealizerConfiguration("DEFAULT");
    this.configurations = new HashMap();
    this.configurationNames = Collections.unmodifiableSet(configurations.keySet());
  }

  /**
   * The marker is not read. The call only runs the private constructor, so instances come into
   * being only through code that can supply an AccessMarker.
   */
  GenericRealizerRegistry(AccessMarker marker) {
    this();
  }

  /**
   * Returns a new empty map for the caller to fill with class-keyed entries and pass to
   * addConfiguration.
   */
  public Map createMap() {
    return new HashMap();
  }

  /**
   * Builds a fresh configuration object on every call, so nodes that already hold an earlier
   * object under the same name keep that old object until applyConfiguration is called again.
   */
  public void addConfiguration(String name, Map configMap) {
    NodeRealizerConfiguration config = createConfiguration(name, configMap);
    configurations.put(name, config);
  }

  /**
   * Returns the slot of a named configuration whose key class is the same Class object as
   * configType. Class objects are compared with == and the checks run in a fixed order, so the
   * first match wins. An unknown name returns null, and so does a configType matching none of the
   * 17 classes. For example, if "box" was registered with only a realizerPainter entry, asking for
   * the class cached as realizerPainterClass returns that painter, and asking for any other key
   * class returns null.
   */
  public Object getConfigurationEntry(String configurationName, Class configType) {
    NodeRealizerConfiguration entry = (NodeRealizerConfiguration)configurations.get(configurationName);
    if (entry == null) return null;
    //the class objects are loaded once and cached in RealizerNode
    if((RealizerNode.labelModelConfigClass == null ? RealizerNode.labelModelConfigClass = RealizerNode.loadClass("app.edit.ID") : RealizerNode.labelModelConfigClass)==configType) {
      return entry.labelModelConfiguration;
    }
    if((RealizerNode.portModelConfigClass == null ? RealizerNode.portModelConfigClass = RealizerNode.loadClass("app.edit.IE") : RealizerNode.portModelConfigClass)==configType) {
      return entry.portModelConfiguration;
    }
    if((RealizerNode.edgeLabelConfigClass == null ? RealizerNode.edgeLabelConfigClass = RealizerNode.loadClass("app.edit.IF") : RealizerNode.edgeLabelConfigClass)==configType) {
      return entry.edgeLabelConfiguration;
    }
    if((RealizerNode.nodeLabelConfigClass == null ? RealizerNode.nodeLabelConfigClass = RealizerNode.loadClass("app.edit.up") : RealizerNode.nodeLabelConfigClass)==configType) {
      return entry.nodeLabelConfiguration;
    }
    if((RealizerNode.nodeShapeConfigClass == null ? RealizerNode.nodeShapeConfigClass = RealizerNode.loadClass("app.edit.Z8") : RealizerNode.nodeShapeConfigClass)==configType) {
      return entry.nodeShapeConfiguration;
    }
    if((RealizerNode.nodePortConfigClass == null ? RealizerNode.nodePortConfigClass = RealizerNode.loadClass("app.edit.Zf") : RealizerNode.nodePortConfigClass)==configType) {
      return entry.nodePortConfiguration;
    }
    if((RealizerNode.nodeDecorationConfigClass == null ? RealizerNode.nodeDecorationConfigClass = RealizerNode.loadClass("app.edit.Px") : RealizerNode.nodeDecorationConfigClass)==configType) {
      return entry.nodeDecorationConfiguration;
    }
    if((RealizerNode.edgeRealizerConfigClass == null ? RealizerNode.edgeRealizerConfigClass = RealizerNode.loadClass("app.edit.Qq") : RealizerNode.edgeRealizerConfigClass)==configType) {
      return entry.edgeRealizerConfiguration;
    }
    if((RealizerNode.labelStyleConfigClass == null ? RealizerNode.labelStyleConfigClass = RealizerNode.loadClass("app.edit.QY") : RealizerNode.labelStyleConfigClass)==configType) {
      return entry.labelStyleConfiguration;
    }
    if((RealizerNode.portStyleConfigClass == null ? RealizerNode.portStyleConfigClass = RealizerNode.loadClass("app.edit.Pr") : RealizerNode.portStyleConfigClass)==configType) {
      return entry.portStyleConfiguration;
    }
    if((RealizerNode.bendStyleConfigClass == null ? RealizerNode.bendStyleConfigClass = RealizerNode.loadClass("app.edit.ib") : RealizerNode.bendStyleConfigClass)==configType) {
      return entry.bendStyleConfiguration;
    }
    if((RealizerNode.realizerConfigKeyClass == null ? RealizerNode.realizerConfigKeyClass = RealizerNode.loadClass("app.edit.G.T") : RealizerNode.realizerConfigKeyClass)==configType) {
      return entry.realizerConfigKey;
    }
    if((RealizerNode.groupRealizerConfigClass == null ? RealizerNode.groupRealizerConfigClass = RealizerNode.loadClass("app.edit.gl") : RealizerNode.groupRealizerConfigClass)==configType) {
      return entry.groupRealizerConfiguration;
    }
    if((RealizerNode.realizerPainterClass == null ? RealizerNode.realizerPainterClass = RealizerNode.loadClass("app.edit.ZO") : RealizerNode.realizerPainterClass)==configType) {
      return entry.realizerPainter;
    }
    if((RealizerNode.realizerSizeConfigClass == null ? RealizerNode.realizerSizeConfigClass = RealizerNode.loadClass("app.edit.yY") : RealizerNode.realizerSizeConfigClass)==configType) {
      return entry.realizerSizeConfiguration;
    }
    if((RealizerNode.realizerLabelConfigClass == null ? RealizerNode.realizerLabelConfigClass = RealizerNode.loadClass("app.edit.gv") : RealizerNode.realizerLabelConfigClass)==configType) {
      return entry.realizerLabelConfiguration;
    }
    if((RealizerNode.realizerUserDataConfigClass == null ? RealizerNode.realizerUserDataConfigClass = RealizerNode.loadClass("app.edit.u6") : RealizerNode.realizerUserDataConfigClass)==configType) {
      return entry.realizerUserDataConfiguration;
    }
    // configType matched none of the known key classes.
    return null;
  }

  NodeRealizerConfiguration getDefaultConfiguration() {
    return defaultConfiguration;
  }

  /**
   * Unlike getConfigurationEntry, an unknown name throws IllegalArgumentException here instead of
   * returning null.
   */
  NodeRealizerConfiguration getConfiguration(String name) {
    NodeRealizerConfiguration c = (NodeRealizerConfiguration)configurations.get(name);
    if(c == null) throw new IllegalArgumentException(
        "Given configuration for GenericNodeRealizer does not exist: \""+name+'"');
    return c;
  }

  public void applyConfiguration(RealizerNode realNode, String name) {
    NodeRealizerConfiguration config = getConfiguration(name);
    // Compares object identity. Re-applying the same object skips the refresh, but a configuration
    // re-added under the same name is a new object, so applying it triggers updateRealizer.
    if(realNode.configuration != config) {
      realNode.configuration = config;
      updateRealizer(realNode);
    }
  }

  /**
   * The returned set cannot be modified, and it tracks later addConfiguration and
   * removeConfiguration calls.
   */
  public Set getConfigurationNames() {
    return configurationNames;
  }

  /**
   * Nodes that already hold the removed configuration keep their reference. Only later lookups by
   * this name fail.
   */
  public void removeConfiguration(String name) {
    configurations.remove(name);
  }

  /**
   * Runs the painter's update first, then layout, then bounds, so the bounds are computed from the
   * layout the painter and configuration produced.
   */
  static void updateRealizer(RealizerNode n) {
    //let the configured painter react first, if one is set
    ZO rp = n.configuration.realizerPainter;
    if(rp != null)
      rp.update(n);
    n.refreshLayout();
    n.refreshBounds();
  }
  /**
   * The configuration built here is never put into the map. It is private to this node and is not
   * listed under configName.
   */
  static void installConfiguration(RealizerNode n, String configName, Map configMap) {
    //this will create a new NodeRealizerConfiguration
    n.configuration = createConfiguration(configName, configMap);
    updateRealizer(n);
  }

  /**
   * Each of the 17 slots is read from configMap by its key class. A missing key leaves that slot
   * null, and a value of the wrong type makes the cast throw ClassCastException. For example, a
   * map holding only a painter produces a configuration with every other slot null.
   */
  private static NodeRealizerConfiguration createConfiguration(String name, Map configMap) {
    NodeRealizerConfiguration result = new NodeRealizerConfiguration(name);
    result.labelModelConfiguration = (ID) configMap.get(RealizerNode.labelModelConfigClass == null ? RealizerNode.labelModelConfigClass = RealizerNode.loadClass("app.edit.ID") : RealizerNode.labelModelConfigClass);
    result.portModelConfiguration = (IE) configMap.get(RealizerNode.portModelConfigClass == null ? RealizerNode.portModelConfigClass = RealizerNode.loadClass("app.edit.IE") : RealizerNode.portModelConfigClass);
    result.edgeLabelConfiguration = (IF) configMap.get(RealizerNode.edgeLabelConfigClass == null ? RealizerNode.edgeLabelConfigClass = RealizerNode.loadClass("app.edit.IF") : RealizerNode.edgeLabelConfigClass);
    result.nodeLabelConfiguration = (up) configMap.get(RealizerNode.nodeLabelConfigClass == null ? RealizerNode.nodeLabelConfigClass = RealizerNode.loadClass("app.edit.up") : RealizerNode.nodeLabelConfigClass);
    result.nodeShapeConfiguration = (Z8) configMap.get(RealizerNode.nodeShapeConfigClass == null ? RealizerNode.nodeShapeConfigClass = RealizerNode.loadClass("app.edit.Z8") : RealizerNode.nodeShapeConfigClass);
    result.nodePortConfiguration = (Zf) configMap.get(RealizerNode.nodePortConfigClass == null ? RealizerNode.nodePortConfigClass = RealizerNode.loadClass("app.edit.Zf") : RealizerNode.nodePortConfigClass);
    result.nodeDecorationConfiguration = (Px) configMap.get(RealizerNode.nodeDecorationConfigClass == null ? RealizerNode.nodeDecorationConfigClass = RealizerNode.loadClass("app.edit.Px") : RealizerNode.nodeDecorationConfigClass);
    result.edgeRealizerConfiguration = (Qq) configMap.get(RealizerNode.edgeRealizerConfigClass == null ? RealizerNode.edgeRealizerConfigClass = RealizerNode.loadClass("app.edit.Qq") : RealizerNode.edgeRealizerConfigClass);
    result.labelStyleConfiguration = (QY) configMap.get(RealizerNode.labelStyleConfigClass == null ? RealizerNode.labelStyleConfigClass = RealizerNode.loadClass("app.edit.QY") : RealizerNode.labelStyleConfigClass);
    result.portStyleConfiguration = (Pr) configMap.get(RealizerNode.portStyleConfigClass == null ? RealizerNode.portStyleConfigClass = RealizerNode.loadClass("app.edit.Pr") : RealizerNode.portStyleConfigClass);
    result.bendStyleConfiguration = (ib) configMap.get(RealizerNode.bendStyleConfigClass == null ? RealizerNode.bendStyleConfigClass = RealizerNode.loadClass("app.edit.ib") : RealizerNode.bendStyleConfigClass);
    result.realizerConfigKey = (app.edit.G.T) configMap.get(RealizerNode.realizerConfigKeyClass == null ? RealizerNode.realizerConfigKeyClass = RealizerNode.loadClass("app.edit.G.T") : RealizerNode.realizerConfigKeyClass);
    result.groupRealizerConfiguration = (gl) configMap.get(RealizerNode.groupRealizerConfigClass == null ? RealizerNode.groupRealizerConfigClass = RealizerNode.loadClass("app.edit.gl") : RealizerNode.groupRealizerConfigClass);
    result.realizerPainter = (ZO) configMap.get(RealizerNode.realizerPainterClass == null ? RealizerNode.realizerPainterClass = RealizerNode.loadClass("app.edit.ZO") : RealizerNode.realizerPainterClass);
    result.realizerSizeConfiguration = (yY) configMap.get(RealizerNode.realizerSizeConfigClass == null ? RealizerNode.realizerSizeConfigClass = RealizerNode.loadClass("app.edit.yY") : RealizerNode.realizerSizeConfigClass);
    result.realizerLabelConfiguration = (gv) configMap.get(RealizerNode.realizerLabelConfigClass == null ? RealizerNode.realizerLabelConfigClass = RealizerNode.loadClass("app.edit.gv") : RealizerNode.realizerLabelConfigClass);
    result.realizerUserDataConfiguration = (u6) configMap.get(RealizerNode.realizerUserDataConfigClass == null ? RealizerNode.realizerUserDataConfigClass = RealizerNode.loadClass("app.edit.u6") : RealizerNode.realizerUserDataConfigClass);

    return result;
  }
}
