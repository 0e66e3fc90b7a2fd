/*
 * Builds the doctor reviews view model: six raw providers are stored at construction, and every
 * create(initParams) call reads each once, casts the results to the constructor's types and passes
 * the caller's doctor id as the third argument. The static create mirrors the constructor.
 */
package app.core;

import java.util.List;

/**
 * ModuleFactory's factory of the doctor's reviews view model (DoctorReviewsViewModelImpl), from its
 * providers and the doctor's id.
 */
public final class NotificationsHolder implements DoctorReviewsViewModel.Factory {
    /**
     * These are raw Provider fields: the types are fixed only by the casts in create, where a
     * mismatched value throws ClassCastException.
     */
    public final Provider doctorsRepositoryProvider;
    public final Provider reviewMapperProvider;
    public final Provider analyticsProviderProvider;
    public final Provider launchStarterProvider;
    public final Provider screenRouterProvider;
    public final Provider itemsProvider;

    public NotificationsHolder(Provider doctorsRepositoryProvider, Provider reviewMapperProvider, Provider analyticsProviderProvider, Provider launchStarterProvider, Provider screenRouterProvider, Provider itemsProvider) {
        this.doctorsRepositoryProvider = doctorsRepositoryProvider;
        this.reviewMapperProvider = reviewMapperProvider;
        this.analyticsProviderProvider = analyticsProviderProvider;
        this.launchStarterProvider = launchStarterProvider;
        this.screenRouterProvider = screenRouterProvider;
        this.itemsProvider = itemsProvider;
    }

    public static NotificationsHolder create(Provider doctorsRepositoryProvider, Provider reviewMapperProvider, Provider analyticsProviderProvider, Provider launchStarterProvider, Provider screenRouterProvider, Provider itemsProvider) {
        return new NotificationsHolder(doctorsRepositoryProvider, reviewMapperProvider, analyticsProviderProvider, launchStarterProvider, screenRouterProvider, itemsProvider);
    }

    /**
     * Builds a new view model on each call; nothing is kept between calls.
     */
    @Override
    public DoctorReviewsViewModelImpl create(DoctorIdArgs initParams) {
        // The order follows DoctorReviewsViewModelImpl's constructor: the repository and mapper
        // come before the args, and the handler list comes last.
        return new DoctorReviewsViewModelImpl(
                (DoctorsKmpRepository) doctorsRepositoryProvider.get(),
                (ReviewMapper) reviewMapperProvider.get(),
                initParams,
                (AnalyticsProvider) analyticsProviderProvider.get(),
                (LaunchStarter) launchStarterProvider.get(),
                (ScreenRouter) screenRouterProvider.get(),
                (List) itemsProvider.get());
    }
}
