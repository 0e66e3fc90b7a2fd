/*
 * Extends ChatJob with one method for registering an ItemHandler listener.
 */
package app.core;

public interface ItemListener extends ChatJob {
    void addListener(ItemHandler listener);
}
