package app.edit;

/**
 * A node style configuration entry, registered under this interface as its key.
 */
public interface Pr {
}
