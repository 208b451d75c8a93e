package ui.tree.group;

import ui.graph.Line;

/**
 * Takes lines one at a time.
 */
interface NodeCollector {
  /**
   * move passes lines in the given order, each right after it has been moved.
   */
  void accept(Line line);
}
