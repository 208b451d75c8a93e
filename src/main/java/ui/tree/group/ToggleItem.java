/*
 * Collapsed flag plus size and origin accessors; GroupVisibilityListener sets the flag on
 * realizers implementing it.
 */
package ui.tree.group;

import ui.geom.Point;

public interface ToggleItem {
  boolean isCollapsed();

  void setCollapsed( boolean b );

  void setSize( Point point );

  Point getSize();

  void setOrigin( Point point );

  Point getOrigin();

}
