package app.edit;

/**
 * A pending step of a buffered walk.
 */
interface WalkState {
  /**
   * Makes one step; true when this state is done.
   */
  boolean advance();
}
