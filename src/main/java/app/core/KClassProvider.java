/*
 * Supplies a KClass through Factory2 by reading getAppActivityClass from a
 * NavigationProvidersModule. create binds a provider to one module, and every get call asks that
 * module again through getKClass, which passes the result through Checks.requireNonNull.
 */
package app.core;

import kotlin.reflect.KClass;

public final class KClassProvider
implements Factory2 {
    public final NavigationProvidersModule source;

    public KClassProvider(NavigationProvidersModule navigationProvidersModule) {
        this.source = navigationProvidersModule;
    }

    public static KClassProvider create(NavigationProvidersModule navigationProvidersModule) {
        return new KClassProvider(navigationProvidersModule);
    }

    public static KClass getKClass(NavigationProvidersModule navigationProvidersModule) {
        return (KClass) Checks.requireNonNull(navigationProvidersModule.getAppActivityClass());
    }

    @Override
    public KClass get() {
        return KClassProvider.getKClass(this.source);
    }
}
