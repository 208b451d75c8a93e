package app.edit;

/**
 * The painter entry of a node style configuration, registered under this interface as its key.
 */
public interface ZO {
  /**
   * Called when a configuration holding this painter is applied to the node.
   */
  void update(RealizerNode node);
}
