/*
 * Holds a static init hook whose body is empty.
 */
package app.core;

public abstract class StartupHooks {
    public static void init() {
    }
}
