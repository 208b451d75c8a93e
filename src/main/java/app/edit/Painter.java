/*
 * Callback that draws onto a Graphics2D, receiving a Grid with it.
 */
package app.edit;

import java.awt.Graphics2D;

public interface Painter {

    public void paint(Grid grid, Graphics2D g);
}
