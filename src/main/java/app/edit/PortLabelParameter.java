package app.edit;

/**
 * Where one port label sits: on a node's port candidate, and at which side of it.
 */
public class PortLabelParameter {
  // The candidate's parameter value (NodeRealizer.getParameterValue), or null for none.
  final Object value;
  /**
   * 0 north, 1 south, 2 east, 3 west, 4 center; other values are kept as they are.
   */
  public final byte position;

  public PortLabelParameter(Object value, byte position) {
    this.value = value;
    // The position is stored as given; an unknown value is neither clamped nor rejected.
    this.position = position;
  }
}
