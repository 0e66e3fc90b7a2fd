/*
 * Declares an abstract base class that holds no state or behavior.
 */
package app.core;

public abstract class BaseRecord {
}
