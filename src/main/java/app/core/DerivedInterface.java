/*
 * Interface that adds no members of its own to ParentInterface.
 */
package app.core;

public interface DerivedInterface extends ParentInterface {
}
