package app.edit;

/**
 * The bend handler of the default profile and of createDefaultServices.
 */
class DefaultBendHandler implements BendHandler {
}
