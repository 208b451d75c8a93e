// Stand-in for the g.* GraphML library, which no registry serves: a reader's property values.
package g.Q.g.Q;

import java.util.HashMap;
import java.util.Map;

/**
 * Property values by key, set by the reader for its handlers.
 */
public class T {
  private final Map values = new HashMap();

  /**
   * The value under the key, or null.
   */
  public Object get(String key) {
    return values.get(key);
  }

  public void put(String key, Object value) {
    values.put(key, value);
  }
}
