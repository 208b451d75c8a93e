package app.edit;

/**
 * The bend handler of a routing profile; every profile needs one.
 */
public interface BendHandler {
}
