package app.edit.G;

/**
 * The configuration key entry of a node style configuration, registered under this interface.
 */
public interface T {
}
