package app.edit;

import java.util.List;

/**
 * A fixed port place that a node realizer offers: an offset from the node's centre.
 */
public class PortCandidateRealizer implements g.Q.g.GraphObject {
  private final NodeRealizer realizer;
  private final Coordinates offset;

  PortCandidateRealizer(NodeRealizer realizer, Coordinates offset) {
    this.realizer = realizer;
    this.offset = offset;
  }

  public NodeRealizer getNodeRealizer() {
    return realizer;
  }

  public Coordinates getOffset() {
    return offset;
  }

  /**
   * The candidate that the path's start port sits on, or null.
   */
  static PortCandidateRealizer startCandidate(Polyline p) {
    return find(p.getStartRealizer(), p.getStartCoords());
  }

  /**
   * The candidate that the path's end port sits on, or null.
   */
  static PortCandidateRealizer endCandidate(Polyline p) {
    return find(p.getEndRealizer(), p.getEndCoords());
  }

  private static PortCandidateRealizer find(NodeRealizer r, Coordinates port) {
    List candidates = r.candidates;
    for (int i = 0; i < candidates.size(); i++) {
      PortCandidateRealizer c = (PortCandidateRealizer) candidates.get(i);
      // Doubles are compared exactly, so a port off a candidate's offset by any fraction is not on
      // it.
      if (c.offset.getDx() == port.getDx() && c.offset.getDy() == port.getDy()) {
        // When offsets are equal, the candidate added first wins.
        return c;
      }
    }
    return null;
  }
}
