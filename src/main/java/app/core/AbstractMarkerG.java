/*
 * Empty abstract class with no members, so it can't be instantiated directly.
 */
package app.core;

public abstract class AbstractMarkerG {
}
