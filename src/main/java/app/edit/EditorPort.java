package app.edit;

/**
 * A port as the route editor sees it.
 */
public interface EditorPort {
}
