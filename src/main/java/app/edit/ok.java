package app.edit;

/**
 * An optional routing profile service, stored and looked up under this interface.
 */
public interface ok {
}
