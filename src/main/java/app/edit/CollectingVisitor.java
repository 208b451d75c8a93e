/*
 * Records graph elements met during a traversal, sending nodes to the visited collection and edges
 * to the collected collection, with a depth limit that applies when it is 1 or more. onNode and
 * onEdge fill the visited collection, which onLeaveEdge then consults to decide whether an edge is
 * kept.
 */
package app.edit;

import java.util.Collection;

import g.graph.GraphEdge;
import g.graph.GraphNode;

class CollectingVisitor implements GraphVisitor {
  private final Collection visited;
  
  private final Collection collected;
  
  private final int depthLimit;
  
  CollectingVisitor(Collection visited, Collection collected, int depthLimit) {
    this.visited = visited;
    this.collected = collected;
    this.depthLimit = depthLimit;
  }
  
  public void enterLevel(int level) {}
  
  public boolean shouldDescend(int level) {
    return true;
  }
  
  public void onLeaveEdge(GraphNode node, GraphEdge edge, GraphNode neighbor, int level) {
    // With depthLimit 2, an edge at level 1 is always kept, while an edge at level 2 is kept only
    // if its neighbor is already in the visited collection.
    if (this.depthLimit < 1 || level < this.depthLimit || this.visited.contains(neighbor))
      this.collected.add(edge); 
  }
  
  public boolean onEdge(GraphNode node, GraphEdge edge, GraphNode neighbor, int level) {
    if (this.depthLimit < 1 || level < this.depthLimit)
      this.visited.add(neighbor); 
    return true;
  }
  
  public void onNode(GraphNode node) {
    this.visited.add(node);
  }
}
