/*
 * Declares a single dispose operation for objects that can release what they hold.
 */
package app.core;

public interface Disposable {
    void dispose();
}
