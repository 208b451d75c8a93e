package app.edit;

/**
 * A node realizer styled by a named configuration of GenericRealizerRegistry.
 */
public class RealizerNode extends NodeRealizer {
  /**
   * This one registry is built when the class initialises, before any constructor runs, and all
   * instances share it.
   */
  private static final GenericRealizerRegistry registry = new GenericRealizerRegistry(new AccessMarker());

  //the configuration interfaces, loaded on first use by GenericRealizerRegistry
  static Class labelModelConfigClass;
  static Class portModelConfigClass;
  static Class edgeLabelConfigClass;
  static Class nodeLabelConfigClass;
  static Class nodeShapeConfigClass;
  static Class nodePortConfigClass;
  static Class nodeDecorationConfigClass;
  static Class edgeRealizerConfigClass;
  static Class labelStyleConfigClass;
  static Class portStyleConfigClass;
  static Class bendStyleConfigClass;
  static Class realizerConfigKeyClass;
  static Class groupRealizerConfigClass;
  static Class realizerPainterClass;
  static Class realizerSizeConfigClass;
  static Class realizerLabelConfigClass;
  static Class realizerUserDataConfigClass;

  /**
   * copy() keeps this same reference, since clone is shallow and copy only replaces the
   * candidates.
   */
  NodeRealizerConfiguration configuration;

  /**
   * Starts on the registry's default configuration.
   */
  public RealizerNode() {
    // It is set here so that a new node has a configuration before any other is applied.
    configuration = registry.getDefaultConfiguration();
  }

  /**
   * The one registry that holds the named configurations for all realizer nodes.
   */
  public static GenericRealizerRegistry getRegistry() {
    return registry;
  }

  /**
   * Class.forName that rethrows a missing class as NoClassDefFoundError.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Rethrowing as an Error means callers need no throws clause. Only the message is carried,
      // not the cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Called after a configuration was applied. The configuration entries carry no layout data and
   * the port candidates are offsets from the centre, so nothing is derived here.
   */
  void refreshLayout() {
  }

  /**
   * Called after refreshLayout. The bounds are the realizer's own state, not derived from the
   * configuration, so there is nothing to recompute.
   */
  void refreshBounds() {
  }
}
