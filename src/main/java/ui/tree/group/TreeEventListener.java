package ui.tree.group;

import java.util.EventListener;

/**
 * Listener for TreeChangeEvents.
 */
public interface TreeEventListener extends EventListener {
  /**
   * Handles a TreeChangeEvent.
   * @param e the event to handle
   */
  void handleEvent( TreeChangeEvent e );
}
