package ui.tree;

import app.edit.NodeRealizer;

import java.util.ArrayList;
import java.util.List;

/**
 * A realizer made of member realizers, of which one is shown at a time. Its location, size and
 * containment are those of the shown member.
 */
public class RealizerGroup extends NodeRealizer {
  private List members = new ArrayList();
  private NodeRealizer shown;
  private boolean selected;

  public void add(NodeRealizer member) {
    members.add(member);
  }

  public NodeRealizer get(int index) {
    return (NodeRealizer) members.get(index);
  }

  /**
   * Shows the member. When another member than before is shown, the node is no longer selected.
   */
  public void select(NodeRealizer member) {
    // Showing the member that is already shown keeps the selection.
    if (member != shown) {
      selected = false;
    }
    shown = member;
  }

  /**
   * The member shown.
   */
  public NodeRealizer build() {
    return shown;
  }

  public double getX() {
    // shown starts null, so these getters throw until select has been called.
    return shown.getX();
  }

  public double getY() {
    return shown.getY();
  }

  public double getWidth() {
    return shown.getWidth();
  }

  public double getHeight() {
    return shown.getHeight();
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * A copy with copies of the members, showing the copy of the shown member.
   */
  public NodeRealizer copy() {
    RealizerGroup copy = (RealizerGroup) super.copy();
    // A fresh list, so adding to the copy never touches this group's members.
    copy.members = new ArrayList();
    for (int i = 0; i < members.size(); i++) {
      copy.add(get(i).copy());
    }
    // Found by index because the copy holds new member objects. If the shown realizer is not a
    // member, the copy shows nothing.
    int i = members.indexOf(shown);
    copy.shown = i < 0 ? null : copy.get(i);
    return copy;
  }
}
