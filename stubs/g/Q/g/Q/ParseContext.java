// Stand-in for the g.* GraphML library, which no registry serves: a reader's context.
package g.Q.g.Q;

import java.util.HashMap;
import java.util.Map;

/**
 * What handlers may ask while reading: services looked up by their class.
 */
public class ParseContext {
  private final Map services = new HashMap();

  /**
   * The service registered under exactly this class, or null.
   */
  public Object lookup(Class type) {
    return services.get(type);
  }

  public void register(Class type, Object service) {
    services.put(type, service);
  }
}
