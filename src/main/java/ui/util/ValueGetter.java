package ui.util;

/**
 * Answers a value for an object.
 */
public abstract class ValueGetter {
  /**
   * The value of the object.
   */
  public abstract Object get(Object object);

  /**
   * The value as a boolean: true when {@link #get} answers Boolean.TRUE.
   */
  public boolean getBool(Object object) {
    // Null or any non-Boolean answer counts as false.
    return Boolean.TRUE.equals(get(object));
  }
}
