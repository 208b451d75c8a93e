package app.edit;

/**
 * How a port's label is placed: its distance from the port and whether the node's own port
 * candidates may serve as label places. PortLabelModelSerializer writes and reads it as GraphML.
 */
public class PortLabelModel {
  // The reader's and writer's service classes, loaded on first use.
  static Class propertyKeyClass;
  static Class creationClass;
  static Class serializerClass;

  private final double offset;
  private final boolean localCandidatesEnabled;

  public PortLabelModel(double offset, boolean localCandidatesEnabled) {
    this.offset = offset;
    this.localCandidatesEnabled = localCandidatesEnabled;
  }

  public double getOffset() {
    return offset;
  }

  public boolean isLocalCandidatesEnabled() {
    return localCandidatesEnabled;
  }

  /**
   * Loads a class as {@link RealizerNode#loadClass} does.
   */
  static Class loadClass(String name) {
    return RealizerNode.loadClass(name);
  }

  static boolean isLabelParameter(Object o) {
    return o instanceof PortLabelParameter;
  }

  static PortLabelParameter toParameter(Object o) {
    // This throws ClassCastException unless isLabelParameter holds for o.
    return (PortLabelParameter) o;
  }

  /**
   * The candidate of realizer that the parameter's value names, or null. The inverse of
   * NodeRealizer.getParameterValue: the value is the candidate's index.
   */
  public static PortCandidateRealizer findCandidate(NodeRealizer realizer, PortLabelParameter parameter) {
    // A null value also fails instanceof, so it gives null.
    if (!(parameter.value instanceof Integer)) {
      return null;
    }
    int i = ((Integer) parameter.value).intValue();
    // An index out of range for this realizer gives null, not an exception.
    return i >= 0 && i < realizer.candidates.size() ? (PortCandidateRealizer) realizer.candidates.get(i) : null;
  }
}
