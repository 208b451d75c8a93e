package app.edit;

/**
 * A pending step of a buffered walk.
 */
interface WalkState {
  /**
   * Makes one step; false when this state is exhausted and made none.
   */
  boolean advance();
}
