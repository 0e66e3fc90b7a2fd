/*
 * Supplies an AnalyticsProvider on demand. get() asks the stored provider for a FirebaseAnalytics
 * and hands it to analyticsModule.create. The result goes through Checks.checkNotNull and is cast
 * to AnalyticsProvider. The static provideAnalytics does the same work for callers that already
 * hold both inputs, and create only wraps the constructor.
 */
package app.core;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsFactory implements Factory2 {
    public final AnalyticsModule analyticsModule;
    public final Provider provider;

    public AnalyticsFactory(AnalyticsModule analyticsModule,
                            Provider provider) {
        this.analyticsModule = analyticsModule;
        this.provider = provider;
    }

    public static AnalyticsFactory create(
            AnalyticsModule analyticsModule,
            Provider provider) {
        return new AnalyticsFactory(analyticsModule, provider);
    }

    public static AnalyticsProvider provideAnalytics(
            AnalyticsModule analyticsModule,
            FirebaseAnalytics firebaseAnalytics) {
        return (AnalyticsProvider) Checks.checkNotNull(analyticsModule.create(firebaseAnalytics));
    }

    @Override
    public AnalyticsProvider get() {
        return provideAnalytics(analyticsModule, (FirebaseAnalytics) provider.get());
    }

}
