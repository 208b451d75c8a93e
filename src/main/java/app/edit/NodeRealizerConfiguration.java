package app.edit;

/**
 * One named node style: the entries GenericRealizerRegistry took from a configuration map, each
 * null when the map had none for its interface.
 */
final class NodeRealizerConfiguration {
  final String name;

  /**
   * GenericRealizerRegistry fills these field by field; an entry the map lacks stays null.
   */
  ID labelModelConfiguration;
  IE portModelConfiguration;
  IF edgeLabelConfiguration;
  up nodeLabelConfiguration;
  Z8 nodeShapeConfiguration;
  Zf nodePortConfiguration;
  Px nodeDecorationConfiguration;
  Qq edgeRealizerConfiguration;
  QY labelStyleConfiguration;
  Pr portStyleConfiguration;
  ib bendStyleConfiguration;
  app.edit.G.T realizerConfigKey;
  gl groupRealizerConfiguration;
  ZO realizerPainter;
  yY realizerSizeConfiguration;
  gv realizerLabelConfiguration;
  u6 realizerUserDataConfiguration;

  /**
   * Every entry starts null; only the name is needed to build one.
   */
  NodeRealizerConfiguration(String name) {
    this.name = name;
  }
}
