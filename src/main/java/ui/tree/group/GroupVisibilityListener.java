/*
 * Keeps a node's realizer in step with the group and collapsed state held by a GroupTreeModel
 * after type 4 events. A ToggleItem realizer just receives the model's collapsed flag. A
 * RealizerGroup switches to entry 0 for group nodes and to entry 1 otherwise.
 */
package ui.tree.group;

import app.edit.Canvas;
import app.edit.NodeRealizer;
import ui.tree.RealizerGroup;
import ui.graph.Line;

public class GroupVisibilityListener implements TreeEventListener {
  /**
   * Holds the hidden state of the line from the most recent type 6 event; it is true until one
   * arrives.
   */
  boolean animateMoves = true;
  boolean keepSelection;

  public GroupVisibilityListener() {
  }

  public boolean getKeepSelection() {
    return this.keepSelection;
  }

  public void setKeepSelection( boolean b ) {
    this.keepSelection = b;
  }

  public void handleEvent( TreeChangeEvent e ) {
    GroupTreeModel groupTreeModel = (GroupTreeModel)e.getSource();
    if( e.getType() == 6 ) {
      Line line = (Line)e.getPayload();
      this.animateMoves = groupTreeModel.isHidden(line);
      return;
    }
    if ((e.getType() != 4)) {
      return;
    }
    Line line = (Line) e.getPayload();
    Canvas canvas = (Canvas) line.getGroup();
    NodeRealizer nr = canvas.realizerOf(line);

    // Hidden lines are left untouched, although their realizer was already looked up.
    if( groupTreeModel.isHidden( line )) {
      return;
    }

    if(nr instanceof ToggleItem) {
      ToggleItem toggleItem = (ToggleItem)nr;
      boolean isCollapsed = groupTreeModel.isCollapsed(line);
      toggleItem.setCollapsed(isCollapsed);
    } else if(nr instanceof RealizerGroup) {
      RealizerGroup realizerGroup = (RealizerGroup)nr;
      boolean selected = realizerGroup.isSelected();
      if( groupTreeModel.isGroupNode( line )) {
        NodeRealizer r = realizerGroup.get(0);
        realizerGroup.select(r);
        // With keepSelection set, the selection flag read before select is written back.
        if(this.getKeepSelection()) realizerGroup.setSelected(selected);
        if(r instanceof ToggleItem) ((ToggleItem)r).setCollapsed(false);
      } else {
        NodeRealizer nr2 = realizerGroup.get(1);
        realizerGroup.select(nr2);
        if(this.getKeepSelection()) realizerGroup.setSelected(selected);
        // When animateMoves is false, entry 1 takes entry 0's location and size.
        if(!animateMoves) {
          nr2.setBounds(realizerGroup.get(0).getLocation(), realizerGroup.get(0).getSize());
        }
        if(nr2 instanceof ToggleItem)
          ((ToggleItem)nr2).setCollapsed(true);
      }
    }
  }
}
