package app.edit;

import g.graph.GraphEdge;
import g.graph.GraphNode;

/**
 * Told of the nodes and edges a graph search meets, level by level.
 */
interface GraphVisitor {
  void enterLevel(int level);

  /**
   * Asked at each level whether the search should go below it.
   */
  boolean shouldDescend(int level);

  void onLeaveEdge(GraphNode node, GraphEdge edge, GraphNode neighbor, int level);

  boolean onEdge(GraphNode node, GraphEdge edge, GraphNode neighbor, int level);

  void onNode(GraphNode node);
}
