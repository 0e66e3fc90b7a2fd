/*
 * Holds one shared instance in INSTANCE, which is created when the class is initialized.
 */
package app.core;

public final class SingletonHolder {
    public static final SingletonHolder INSTANCE = new SingletonHolder();
}
