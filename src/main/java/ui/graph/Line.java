package ui.graph;

/**
 * A node that knows the graph holding it.
 */
public class Line extends app.graph.Line {
  private GraphBase group;

  public Line(GraphBase group) {
    this.group = group;
  }

  /**
   * The graph that holds this line.
   */
  public GraphBase getGroup() {
    return group;
  }

  /**
   * Only this field changes; no graph's list of lines is touched here.
   */
  public void setGroup(GraphBase group) {
    this.group = group;
  }
}
