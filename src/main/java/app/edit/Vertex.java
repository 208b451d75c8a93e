/*
 * Holds one edge bend's mutable position and the polygon it belongs to; drags move it in place
 * through moveTo, and getData hands out the position as an immutable Point.
 */
package app.edit;

import app.geom.Point;
import app.graph.Polygon;

/**
 * A bend of an edge.
 */
public class Vertex {
  private final Polygon polygon;
  private double x;
  private double y;
  private boolean smoothed;

  Vertex(Polygon polygon, double x, double y) {
    this.polygon = polygon;
    this.x = x;
    this.y = y;
  }

  public Polygon getPolygon() {
    return polygon;
  }

  public void setSmoothed(boolean smoothed) {
    this.smoothed = smoothed;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /**
   * VertexEnd.moveTo lands a dragged bend through this call.
   */
  public void moveTo(double x, double y) {
    setLocation(x, y);
  }

  /**
   * The bend's location.
   */
  public Point getData() {
    // A fresh Point on each call, so a point already handed out stays as it was when the bend
    // moves later.
    return new Point(x, y);
  }

  public String toString() {
    return "(" + x + "," + y + ")";
  }
}
