package com.intellij.ide.lookup;

/**
 * A chain of hash values: each {@link #advance(long)} mixes a step into the node's state.
 */
public class ChainedHashNode {
  private final long state;

  private ChainedHashNode(long state) {
    this.state = state;
  }

  /**
   * The attachment does not enter the state.
   */
  public static ChainedHashNode createWithAttachment(long first, long second, Object attachment) {
    // Order matters: (1, 2) gives 33 but (2, 1) gives 63. Overflow wraps.
    return new ChainedHashNode(first * 31 + second);
  }

  /**
   * The state is final, so the node never changes; equal steps give equal results.
   */
  public long advance(long step) {
    long h = (state ^ step) * 0x9E3779B97F4A7C15L;
    return h ^ (h >>> 32);
  }
}
