package app.core;

/**
 * Declares no members, so subclasses inherit no state or behaviour from it.
 */
abstract public class AbstractPlaceholder {
}
