/*
 * Exposes a single string name for an item.
 */
package app.core;

public interface NamedItem3 {
    String getName();
}
