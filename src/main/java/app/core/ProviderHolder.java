/*
 * Returns the default SerializersModuleBase obtained from DefaultModules.get().
 */
package app.core;

public abstract class ProviderHolder {
    public static final SerializersModuleBase getDefault() {
        return DefaultModules.get();
    }
}
