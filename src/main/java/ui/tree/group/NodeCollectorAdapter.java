package ui.tree.group;

import ui.graph.Line;
import ui.graph.LineList;

/**
 * Adapter for adding nodes to a LineList.
 */
class NodeCollectorAdapter implements NodeCollector {
  private final LineList nodesToRemove;
  private final GroupTreeModel model;

  /**
   * Creates a new instance.
   * @param model the data source that has a backlink to this instance
   * @param nodesToRemove the accumulator
   */
  NodeCollectorAdapter( GroupTreeModel model, LineList nodesToRemove ) {
    this.model = model;
    this.nodesToRemove = nodesToRemove;
  }

  /**
   * Lines are appended to the shared list in the order they are accepted. Nothing is filtered.
   */
  public void accept( Line which ) {
    nodesToRemove.add(which);
  }
}
