package app.edit;

/**
 * Settings shared by the route editing code.
 */
public class EditorNode {
  /**
   * When set, path comparisons stop at the first point and applying a routing profile fails.
   */
  static boolean flag;
}
