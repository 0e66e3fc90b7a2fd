/*
 * Declares an empty abstract class; it has no fields or methods.
 */
package app.core;

public abstract class AbstractFlag {
}
