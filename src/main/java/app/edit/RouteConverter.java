/*
 * Two-way mapping: a port on a route segment to a coordinate, and a node plus a coordinate to a
 * segment.
 */
package app.edit;

public interface RouteConverter {
  g.geom.Coordinate toPoint(EditorPort port, RouteSegment segment);
  
  RouteSegment toSegment(EditorNode node, g.geom.Coordinate point);
}
