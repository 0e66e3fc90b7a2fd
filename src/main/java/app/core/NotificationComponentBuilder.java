/*
 * Assembles a component that fills the push messaging service's dependencies: builder() returns a
 * Builder, notificationDependencies(...) must be called with a non-null value before build(), and
 * build() wraps that object in a private component. inject(service) then reads each dependency
 * from it, wraps some in new helpers, and sets them on the service through its setters.
 */
package app.core;

import com.core.team.notification.impl.RenHealthFirebaseMessagingService;

/**
 * The messaging service's component, generated-style: it gives the service the push's notification
 * builder, the VoIP handler, the session (for the push token) and the analytics helper, over the
 * NotificationDependencies' providers.
 */
public final class NotificationComponentBuilder {
    /**
     * Private, so the class is reached only through builder().
     */
    private NotificationComponentBuilder() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private NotificationDependencies notificationDependencies;

        private Builder() {
        }

        public Builder notificationDependencies(NotificationDependencies notificationDependencies) {
            // Rejects null at once, so a missing argument fails here rather than at build().
            this.notificationDependencies = (NotificationDependencies) Checks.requireNonNull(notificationDependencies);
            return this;
        }

        public NotificationComponent build() {
            // Makes build() fail if notificationDependencies(...) was never called.
            Checks.checkBuilderRequirement(notificationDependencies, NotificationDependencies.class);
            return new NotificationComponentImpl(notificationDependencies);
        }
    }

    private static final class NotificationComponentImpl implements NotificationComponent {
        private final NotificationDependencies d;

        private NotificationComponentImpl(NotificationDependencies d) {
            this.d = d;
        }

        @Override
        public void inject(RenHealthFirebaseMessagingService service) {
            // A new NotificationFactory and PushHelper are built on every inject call; the other
            // values are passed on as the dependencies return them, each checked non-null first.
            service.setNotificationHandler(new NotificationFactory(
                    Checks.requireNonNullFromComponent(d.getResourcesProvider()),
                    Checks.requireNonNullFromComponent(d.getAppActivityStarter()),
                    Checks.requireNonNullFromComponent(d.getLocaleProvider()),
                    Checks.requireNonNullFromComponent(d.getTrackerMarkServiceStarter())));
            service.setVoipNotificationHandler(Checks.requireNonNullFromComponent(d.getVoipNotificationHandler()));
            service.setAuthInteractor(Checks.requireNonNullFromComponent(d.getAuthInteractor()));
            service.setGlobalScopeProvider(Checks.requireNonNullFromComponent(d.getGlobalScopeProvider()));
            service.setCoroutineContextProvider(Checks.requireNonNullFromComponent(d.getDispatcherProvider()));
            service.setPushHelper(new PushHelper(Checks.requireNonNullFromComponent(d.getAnalyticsProvider())));
            service.setFirebaseMessagingHelper(Checks.requireNonNullFromComponent(d.getFcmTokenStore()));
        }
    }
}
