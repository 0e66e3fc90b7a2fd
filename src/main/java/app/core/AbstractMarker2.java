/*
 * Declares an empty abstract class; it adds no fields, constructors or methods.
 */
package app.core;

public abstract class AbstractMarker2 {
}
