package ui.tree.group;

import java.util.EventObject;

/**
 * A change of a {@link GroupTreeModel}, its source. The types are listed there.
 */
public class TreeChangeEvent extends EventObject {
  private final int type;
  private final Object payload;
  private final Object target;

  /**
   * EventObject rejects a null source, and getSource returns the model.
   */
  public TreeChangeEvent(GroupTreeModel source, int type, Object payload, Object target) {
    super(source);
    this.type = type;
    // A line; a LineList for types 3 and 8; null for the batch types 10 and 11.
    this.payload = payload;
    this.target = target;
  }

  public int getType() {
    return type;
  }

  /**
   * The line concerned, or for types 3 and 8 the LineList of the lines moved.
   */
  public Object getPayload() {
    return payload;
  }

  /**
   * The graph the lines were in before the change (types 2, 3 and 8; for type 4 the graph
   * holding the group), else null.
   */
  public Object getTarget() {
    return target;
  }
}
