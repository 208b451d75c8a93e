/*
 * Keeps path segments axis-parallel while ends or bends move. alignSegmentMode either shifts an
 * end vertex so its segment is horizontal or vertical, or, on a path with no vertices, inserts two
 * bends for an orthogonal detour; the mode it returns names the chosen orientation, so a caller
 * can pass it back as prevMode to keep that choice. adjustEnds and alignSegment call it with
 * MODE_BOTH.
 */
package app.edit;

class SegmentAligner {

    /**
     * As prevMode: NONE only reports an orientation and changes nothing, FIRST forces a horizontal
     * segment, SECOND a vertical one, BOTH picks from the current offsets.
     */
    static final byte MODE_NONE = 0;
    static final byte MODE_FIRST = 1;
    static final byte MODE_SECOND = 2;
    static final byte MODE_BOTH = 3;

    private SegmentAligner() {
    }

    static void adjustEnds(Grid grid, Path path, boolean startEnd) {
        adjustEndsMode(grid, path, startEnd, MODE_BOTH);
    }

    static byte adjustEndsMode(
            Grid grid, Path path, boolean startEnd, byte prevMode) {
        // The end's port position becomes the point the end segment is aligned to.
        Node terminus = startEnd ? path.getSourceNode() : path.getTargetNode();
        Port anchor = startEnd ? path.getSourcePort() : path.getTargetPort();
        double endX = terminus.getPortX(anchor);
        double endY = terminus.getPortY(anchor);
        return alignSegmentMode(grid, path, endX, endY, startEnd, prevMode);
    }

    /**
     * Moves vertex i, a valid index, to (x, y) and drags its neighbours so adjoining segments keep
     * their orientation.
     */
    static void adjustNeighbors(Path path, int i, double x, double y) {
        if (i == 0) {
            Vertex endVertex = path.getFirstVertex();
            Node endPoint = path.getSourceNode();
            Port anchor = path.getSourcePort();
            double endX = endPoint.getPortX(anchor);
            double endY = endPoint.getPortY(anchor);
            // An end vertex farther from its port in x than in y lies on a horizontal segment, so
            // y is pinned to the port; otherwise x is.
            if (Math.abs(endVertex.getX() - endX)
                    > Math.abs(endVertex.getY() - endY)) {
                y = endY;
            } else {
                x = endX;
            }
        }
        if (i == path.pointCount() - 1) {
            Vertex endVertex = path.getLastVertex();
            Node endPoint = path.getTargetNode();
            Port anchor = path.getTargetPort();
            double endX = endPoint.getPortX(anchor);
            double endY = endPoint.getPortY(anchor);
            if (Math.abs(endVertex.getX() - endX)
                    > Math.abs(endVertex.getY() - endY)) {
                y = endY;
            } else {
                x = endX;
            }
        }
        Vertex focus = path.getVertex(i);
        if (i > 0) {
            Vertex neighbor = path.getVertex(i - 1);
            // Judged from the focus vertex's old position, which is why focus moves last; a mostly
            // vertical segment takes the new x, otherwise the new y.
            if (Math.abs(neighbor.getX() - focus.getX())
                    < Math.abs(neighbor.getY() - focus.getY())) {
                neighbor.setLocation(x, neighbor.getY());
            } else {
                neighbor.setLocation(neighbor.getX(), y);
            }
        }
        if (i < path.pointCount() - 1) {
            Vertex neighbor = path.getVertex(i + 1);
            if (Math.abs(neighbor.getX() - focus.getX())
                    < Math.abs(neighbor.getY() - focus.getY())) {
                neighbor.setLocation(x, neighbor.getY());
            } else {
                neighbor.setLocation(neighbor.getX(), y);
            }
        }
        focus.setLocation(x, y);
    }

    static void alignSegment(
            Grid grid, Path path, double x, double y, boolean firstPoint) {
        alignSegmentMode(grid, path, x, y, firstPoint, MODE_BOTH);
    }

    static byte alignSegmentMode(
            Grid grid,
            Path path,
            double x,
            double y,
            boolean firstEnd,
            byte prevMode) {
        if (path.pointCount() > 0) {
            Vertex vertex = firstEnd ? path.getFirstVertex() : path.getLastVertex();
            double alignedX;
            double alignedY;
            if (path.pointCount() > 1) {
                Vertex neighbor =
                        path.getVertex(firstEnd ? 1 : path.pointCount() - 2);
                alignedX = neighbor.getX();
                alignedY = neighbor.getY();
            } else {
                // With one vertex the reference point is the opposite end's port.
                Node endPoint = firstEnd ? path.getTargetNode() : path.getSourceNode();
                Port anchor =
                        firstEnd ? path.getTargetPort() : path.getSourcePort();
                alignedX = endPoint.getPortX(anchor);
                alignedY = endPoint.getPortY(anchor);
            }
            double origX = vertex.getX();
            double origY = vertex.getY();
            // Example under MODE_BOTH: vertex (10, 3), neighbour (50, 5); 40 > 2, so the vertex
            // moves to (x, 5) and MODE_FIRST is returned.
            if (MODE_FIRST == prevMode
                    || (MODE_SECOND != prevMode
                            && Math.abs(origX - alignedX)
                                    > Math.abs(origY - alignedY))) {
                if (MODE_NONE != prevMode) {
                    vertex.setLocation(x, alignedY);
                }
                return MODE_FIRST;
            }
            if (MODE_NONE != prevMode) {
                vertex.setLocation(alignedX, y);
            }
            return MODE_SECOND;
        }
        // no vertices yet: insert two bends halfway towards the other end
        Node endNode = firstEnd ? path.getTargetNode() : path.getSourceNode();
        Port anchor = firstEnd ? path.getTargetPort() : path.getSourcePort();
        double fixedX = endNode.getPortX(anchor);
        double fixedY = endNode.getPortY(anchor);
        double dx = fixedX - x;
        double dy = fixedY - y;
        // Example: point (0, 0), port (40, 100), spacing 20: 40 <= 100 picks the vertical form,
        // midY 50 rounds to 60, giving bends (0, 60) then (40, 60) for the first end; nothing is
        // added if x already equals the port's x.
        if (MODE_FIRST != prevMode
                && (MODE_SECOND == prevMode || !(Math.abs(dx) > Math.abs(dy)))) {
            if (MODE_NONE != prevMode && x != fixedX) {
                double midY = roundToGrid(grid, y + dy * 0.5);
                path.addVertex(firstEnd ? x : fixedX, midY);
                path.addVertex(firstEnd ? fixedX : x, midY);
            }
            return MODE_SECOND;
        }
        if (MODE_NONE != prevMode && y != fixedY) {
            double midX = snapToGrid(grid, x + dx * 0.5);
            path.addVertex(midX, firstEnd ? y : fixedY);
            path.addVertex(midX, firstEnd ? fixedY : y);
        }
        return MODE_FIRST;
    }

    /**
     * Rounds half up to a multiple of the spacing: with 10, 23 gives 20, 25 gives 30, -25 gives
     * -20; no grid or an inactive one leaves the value as is.
     */
    protected static double snapToGrid(Grid grid, double value) {
        if (grid != null && grid.isActive()) {
            double step = grid.getSpacing();
            return Math.floor(value / step + 0.5) * step;
        }
        return value;
    }

    /**
     * Same rounding as snapToGrid, used here for the detour's horizontal mid-line.
     */
    protected static double roundToGrid(Grid grid, double value) {
        if (grid != null && grid.isActive()) {
            double step = grid.getSpacing();
            return Math.floor(value / step + 0.5) * step;
        }
        return value;
    }
}
