package app.util;

import java.util.function.Supplier;

/**
 * Wraps values as suppliers.
 */
public class Providers {
  private Providers() {
  }

  /**
   * A supplier that always gives the value.
   */
  public static Supplier wrap(Object value) {
    // The value is captured once; every get returns that same object, null included.
    return () -> value;
  }
}
