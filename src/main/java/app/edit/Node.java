package app.edit;

/**
 * A node that places the ports of edge ends.
 */
public interface Node {
  /**
   * Where this node places the port in x; getPortY gives y.
   */
  double getPortX(Port port);

  double getPortY(Port port);
}
