/*
 * Empty abstract class carrying no fields, constructors or methods of its own.
 */
package app.core;

public abstract class AbstractMarkerE {
}
