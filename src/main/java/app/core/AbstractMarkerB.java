/*
 * Declares an empty abstract class that holds no state and no behaviour.
 */
package app.core;

public abstract class AbstractMarkerB {
}
