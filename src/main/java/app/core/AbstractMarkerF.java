/*
 * Declares an empty abstract class that adds no state or methods.
 */
package app.core;

public abstract class AbstractMarkerF {
}
