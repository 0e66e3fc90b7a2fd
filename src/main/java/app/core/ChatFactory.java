/*
 * Builds a new CalendarEventManager on each get, from what its two providers return, cast to
 * ResourcesProvider and an Android Context; create is a static shortcut for the constructor.
 */
package app.core;

/**
 * ModuleFactory's factory of the device calendar's events (CalendarEventManager).
 */
public final class ChatFactory implements Factory<CalendarEventManager> {
    public final Provider resourcesProviderProvider;
    public final Provider contextProvider;

    public ChatFactory(Provider resourcesProviderProvider, Provider contextProvider) {
        this.resourcesProviderProvider = resourcesProviderProvider;
        this.contextProvider = contextProvider;
    }

    public static ChatFactory create(Provider resourcesProviderProvider, Provider contextProvider) {
        return new ChatFactory(resourcesProviderProvider, contextProvider);
    }

    @Override
    public CalendarEventManager get() {
        // This factory keeps no instance, so each call asks both providers again; a provider value
        // of another type fails its cast with a ClassCastException.
        return new CalendarEventManager((ResourcesProvider) resourcesProviderProvider.get(), (android.content.Context) contextProvider.get());
    }
}
