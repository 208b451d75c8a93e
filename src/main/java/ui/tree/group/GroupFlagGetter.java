/*
 * Exposes GroupTreeModel.isGroupNode for a Line argument through ValueGetter, both as a primitive
 * boolean and as a boxed Boolean.
 */
package ui.tree.group;

import ui.util.ValueGetter;
import ui.graph.Line;

class GroupFlagGetter extends ValueGetter {
  private final GroupTreeModel model;

  GroupFlagGetter( GroupTreeModel owner ) {
    this.model = owner;
  }

  public boolean getBool( Object object ) {
    return model.isGroupNode((Line)object);
  }

  public Object get( Object object ) {
    return model.isGroupNode((Line)object) ? Boolean.TRUE : Boolean.FALSE;
  }
}
