/*
 * Declares an abstract class with no members; extending it adds nothing.
 */
package app.core;

public abstract class BaseWorker {
}
