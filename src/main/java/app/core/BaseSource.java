/*
 * An empty abstract base type with no members; subclasses inherit only its type.
 */
package app.core;

public abstract class BaseSource {
}
