/*
 * Declares an empty abstract class; subclasses inherit nothing from it.
 */
package app.core;

public abstract class BaseModel {
}
