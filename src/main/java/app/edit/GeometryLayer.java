package app.edit;

/**
 * A layer that shows paintable geometry.
 */
interface GeometryLayer {
}
