// Stand-in for the g.* GraphML library, which no registry serves: ids for written objects.
package g.Q.g.g;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each written object an id: "o0", "o1", ... in the order first asked, the same id every
 * time after.
 */
public class R {
  private final Map ids = new HashMap();

  /**
   * The object's id; owner is the graph element it belongs to (may be null).
   */
  public String getId(g.Q.g.GraphObject object, g.geom.Line owner, WriteContext context) {
    String id = (String) ids.get(object);
    if (id == null) {
      id = "o" + ids.size();
      ids.put(object, id);
    }
    return id;
  }
}
