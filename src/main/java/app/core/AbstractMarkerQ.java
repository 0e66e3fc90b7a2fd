/*
 * Declares an abstract class with no fields and no methods at all.
 */
package app.core;

public abstract class AbstractMarkerQ {
}
