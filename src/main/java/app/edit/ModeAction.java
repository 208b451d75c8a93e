/*
 * Swing action that, when fired, asks the owning RouteEditor to apply mode value 2 to the target
 * it resolves from the event.
 */
package app.edit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ModeAction extends AbstractAction {
  private final RouteEditor outer;
  
  ModeAction(RouteEditor outer, String name) {
    super(name);
    this.outer = outer;
  }
  
  public void actionPerformed(ActionEvent e) {
    this.outer.applyMode((byte)2, this.outer.targetOf(e));
  }
}
