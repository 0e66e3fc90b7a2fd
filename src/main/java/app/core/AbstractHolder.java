/*
 * An empty abstract class with no members that subclasses can extend.
 */
package app.core;

public abstract class AbstractHolder {
}
