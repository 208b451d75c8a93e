package app.edit;

/**
 * Opens the package-private constructors of the registries to the classes that hold their one
 * instance.
 */
final class AccessMarker {
}
