/*
 * CallState implementation with no state, exposed as one shared INSTANCE.
 */
package app.core;

public final class SingletonModule implements CallState {
    public static final SingletonModule INSTANCE = new SingletonModule();
}
