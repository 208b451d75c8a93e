package app.graph;

import app.edit.Coordinates;

import java.util.ArrayList;
import java.util.List;

import ui.graph.GraphBase;

/**
 * An edge: its source and target nodes, the port offset at each end and its bends.
 */
public class Polygon {
  private final Line source;
  private final Line target;
  /**
   * Both port offsets start at (0,0), so a new edge starts and ends at its nodes' centres.
   */
  private final Coordinates startCoords = new Coordinates(0, 0);
  private final Coordinates endCoords = new Coordinates(0, 0);
  /**
   * Raw list: nothing checks element types, so only bends (app.edit.Vertex) may be added.
   */
  private final List bends = new ArrayList();
  private final boolean orthogonal;
  /**
   * Not final, because setCanvas(null) marks the edge as removed.
   */
  private GraphBase canvas;

  public Polygon(GraphBase canvas, Line source, Line target, boolean orthogonal) {
    this.canvas = canvas;
    this.source = source;
    this.target = target;
    this.orthogonal = orthogonal;
  }

  public Line getSource() {
    return source;
  }

  public Line getTarget() {
    return target;
  }

  /**
   * The live offset of the start port from the source node's centre.
   */
  public Coordinates getStartCoords() {
    // The field itself is returned, so changing it moves the port at once.
    return startCoords;
  }

  /**
   * The live offset of the end port from the target node's centre.
   */
  public Coordinates getEndCoords() {
    return endCoords;
  }

  /**
   * The live list of bends (app.edit.Vertex), from source to target.
   */
  public List getBends() {
    return bends;
  }

  public boolean isOrthogonal() {
    return orthogonal;
  }

  /**
   * The graph holding this edge, or null once it is removed.
   */
  public GraphBase getCanvas() {
    return canvas;
  }

  public void setCanvas(GraphBase canvas) {
    this.canvas = canvas;
  }
}
