/*
 * Empty marker interface: implementing it adds no methods.
 */
package app.core;

public interface EventMarker {
}
