// Stand-in for the g.* GraphML library, which no registry serves: a writer's context.
package g.Q.g.g;

import java.util.HashMap;
import java.util.Map;

/**
 * What handlers may ask while writing: properties by key, the graph element being written, and
 * services looked up by their class.
 */
public class WriteContext {
  private final Map properties = new HashMap();
  private final Map services = new HashMap();
  private Object current;

  /**
   * The property's value, or null if it is not set.
   */
  public Object getProperty(String key) {
    return properties.get(key);
  }

  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }

  /**
   * The graph element being written, or null.
   */
  public Object getCurrent() {
    return current;
  }

  public void setCurrent(Object current) {
    this.current = current;
  }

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
