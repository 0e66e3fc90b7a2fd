/*
 * Declares an abstract class with an empty body and no members.
 */
package app.core;

public abstract class AbstractMarkerD {
}
