// Stand-in for the g.* GraphML library, which no registry serves: ids resolved to objects.
package g.Q.g.Q;

import java.util.HashMap;
import java.util.Map;

/**
 * Resolves an id read from XML back to the object registered under it.
 */
public class U {
  private final Map objects = new HashMap();

  public void register(String id, g.Q.g.GraphObject object) {
    objects.put(id, object);
  }

  /**
   * The object registered under id, or null; owner is the id of the element being read.
   */
  public g.Q.g.GraphObject resolve(ParseContext context, String owner, String id) {
    return (g.Q.g.GraphObject) objects.get(id);
  }
}
