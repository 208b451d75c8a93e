/*
 * Checks that BufferedWalker keeps calling a pending WalkState while it yields items, delivering
 * them in order, and drops the state once it answers false.
 */
package app.edit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class BufferedWalkerTest {

  @Test
  void aPendingStateIsAdvancedUntilExhaustedThenDropped() {
    BufferedWalker walker = new BufferedWalker(new Canvas(), null, 0) {
      void prepare() {
        Iterator items = List.of("a", "b").iterator();
        // The state answers true while it adds the next item to ready and false once both are
        // used, after which pending is expected empty.
        pending.add((WalkState) () -> items.hasNext() && ready.add(items.next()));
      }
    };
    walker.init();
    List seen = new ArrayList();
    // Ready is read and cleared after each collectNext; the loop stops at the first call that adds
    // nothing.
    for (walker.collectNext(); !walker.ready.isEmpty(); walker.collectNext()) {
      seen.addAll(walker.ready);
      walker.ready.clear();
    }
    assertEquals(List.of("a", "b"), seen);
    assertTrue(walker.pending.isEmpty());
  }
}
