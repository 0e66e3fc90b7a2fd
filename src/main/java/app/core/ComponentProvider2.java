/*
 * ValueFactory that builds CoreComponents on demand: get() pulls a ComponentsProvider from the
 * held ValueProvider, passes it to ComponentsModule.INSTANCE.provideComponents, and runs the
 * result through ProvidesChecks.checkNotNullFromProvides before the cast.
 */
package app.core;

public final class ComponentProvider2 implements ValueFactory {
    public final ValueProvider provider;

    public ComponentProvider2(ValueProvider provider) {
        this.provider = provider;
    }

    public static ComponentProvider2 create(ValueProvider provider) {
        return new ComponentProvider2(provider);
    }

    public static CoreComponents provide(ComponentsProvider componentsProvider) {
        return (CoreComponents) ProvidesChecks.checkNotNullFromProvides(ComponentsModule.INSTANCE.provideComponents(componentsProvider));
    }

    @Override
    public CoreComponents get() {
        // Nothing is cached here, so every get() call asks the provider again and builds anew.
        return provide((ComponentsProvider) provider.get());
    }
}
