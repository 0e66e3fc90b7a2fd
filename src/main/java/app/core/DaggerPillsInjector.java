/*
 * Builds the injector for the pill course screens, the alarm receiver and the sync worker from one
 * PillsDependencies object. The builder stores that object, and the implementation turns each
 * getter into a lambda provider. Three factory methods wrap those providers into view model
 * factories. The inject methods hand each target a fresh factory plus a few values read directly.
 * The course interactor is not taken from the dependencies; each time it is needed, the code
 * builds a new PillsCourseInteractor over the item DAO.
 */
package app.core;

import com.core.team.pills.impl.syncservice.PillSyncWorker;
import java.util.List;
import com.core.team.pills.impl.syncservice.PillsAlarmsReceiver;

/**
 * The pill box's component, generated-style: over the PillsDependencies' providers it gives the
 * sync worker the course interactor (on the app's one course repository) and the resources, and
 * the pill box's screens the factories of their view models. The screens' bindings read
 * PillsDependencies getters that the interface gains with those screens (see PillsDependencies).
 */
public final class DaggerPillsInjector {
    private DaggerPillsInjector() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private PillsDependencies pillsDependencies;

        private Builder() {
        }

        public Builder pillsDependencies(PillsDependencies pillsDependencies) {
            // A later call replaces the stored dependencies, and build() uses whatever is set when
            // it runs.
            this.pillsDependencies = (PillsDependencies) Checks.requireNonNull(pillsDependencies);
            return this;
        }

        public PillsInjector build() {
            Checks.checkBuilderRequirement(pillsDependencies, PillsDependencies.class);
            // Each build() call returns a new injector over the same dependencies object.
            return new PillsInjectorImpl(pillsDependencies);
        }
    }

    private static final class PillsInjectorImpl implements PillsInjector {
        /**
         * All provider fields are assigned once, in initialize, which the constructor calls.
         * Nothing can read them before that.
         */
        private Provider<ItemDao> itemDaoProvider;
        private Provider<ResourcesProvider> resourcesProvider;
        private Provider<PillsCourseInteractor> pillsCourseInteractorProvider;
        private Provider<SystemMessageNotifier> systemMessageNotifierProvider;
        private Provider<TherapyInteractor> therapyInteractorProvider;
        private Provider<LaunchStarter> launchStarterProvider;
        private Provider<AnalyticsProvider> analyticsProvider;
        private Provider<ScreenRouter> screenRouterProvider;
        private Provider<List> itemsProvider;
        private Provider<LocaleProvider> localeProvider;
        private Provider<PillsStarter> pillsStarterProvider;
        private Provider<CourseScreenSource> courseScreenSourceProvider;

        private PillsInjectorImpl(PillsDependencies pillsDependencies) {
            initialize(pillsDependencies);
        }

        /** Every provider reads the dependencies again on each get. */
        private void initialize(final PillsDependencies d) {
            this.itemDaoProvider = () -> Checks.requireNonNullFromComponent(d.getItemDao());
            this.resourcesProvider = () -> Checks.requireNonNullFromComponent(d.getResourcesProvider());
            // Builds a new interactor on every get, each over a fresh read of getItemDao(). So the
            // sync worker and each view model get separate interactor instances. itemDaoProvider
            // is read when get runs, not when this lambda is made, so the order of assignments
            // here does not matter.
            this.pillsCourseInteractorProvider = () -> new PillsCourseInteractor(itemDaoProvider.get());
            this.systemMessageNotifierProvider = () -> Checks.requireNonNullFromComponent(d.getSystemMessageNotifier());
            this.therapyInteractorProvider = () -> Checks.requireNonNullFromComponent(d.getTherapyInteractor());
            this.launchStarterProvider = () -> Checks.requireNonNullFromComponent(d.getLaunchStarter());
            this.analyticsProvider = () -> Checks.requireNonNullFromComponent(d.getAnalyticsProvider());
            this.screenRouterProvider = () -> Checks.requireNonNullFromComponent(d.getScreenRouter());
            this.itemsProvider = () -> Checks.requireNonNullFromComponent(d.getItems());
            this.localeProvider = () -> Checks.requireNonNullFromComponent(d.getLocaleProvider());
            this.pillsStarterProvider = () -> Checks.requireNonNullFromComponent(d.getPillsStarter());
            this.courseScreenSourceProvider = () -> Checks.requireNonNullFromComponent(d.getCourseScreenSource());
        }

        /** The assisted factory: each call builds a new view model for the given params. */
        private CreatePillsViewModel.Factory createPillsViewModelFactory() {
            // The provider gets run inside the lambda. Each view model is therefore built from
            // values read when the factory is called, not when the fragment is injected.
            return initParams -> new CreatePillsViewModel(
                    initParams,
                    pillsCourseInteractorProvider.get(),
                    systemMessageNotifierProvider.get(),
                    therapyInteractorProvider.get(),
                    launchStarterProvider.get(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    (List<ErrorHandler>) itemsProvider.get());
        }

        /**
         * This factory takes no params. Among the three factories, only this one uses
         * pillsStarterProvider.
         */
        private CompletedCoursesViewModel.Factory2 completedCoursesViewModelFactory() {
            return () -> new CompletedCoursesViewModel(
                    pillsCourseInteractorProvider.get(),
                    systemMessageNotifierProvider.get(),
                    pillsStarterProvider.get(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    launchStarterProvider.get(),
                    (List<ErrorHandler>) itemsProvider.get());
        }

        /** The assisted factory: each call builds a new view model for the given course. */
        private PillsCourseViewModel.Factory pillsCourseViewModelFactory() {
            // Among the three factories, only this one uses courseScreenSourceProvider.
            return args -> new PillsCourseViewModel(
                    args,
                    pillsCourseInteractorProvider.get(),
                    courseScreenSourceProvider.get(),
                    therapyInteractorProvider.get(),
                    systemMessageNotifierProvider.get(),
                    launchStarterProvider.get(),
                    analyticsProvider.get(),
                    screenRouterProvider.get(),
                    (List<ErrorHandler>) itemsProvider.get());
        }

        @Override
        public void inject(CreatePillsCourseFragment fragment) {
            // The factory is new on every inject. The locale provider is read once here, so it
            // stays fixed for this fragment instance.
            fragment.viewModelFactory = createPillsViewModelFactory();
            fragment.localeProvider = localeProvider.get();
        }

        @Override
        public void inject(CompletedCoursesFragment fragment) {
            fragment.viewModelFactory = completedCoursesViewModelFactory();
            // The router is read once at inject time. The view models still get their own router
            // reads when the factory is called.
            fragment.router = screenRouterProvider.get();
        }

        @Override
        public void inject(PillsCourseDetailsFragment fragment) {
            // Unlike the other two screens, this one is set through ComponentFieldSetter. The
            // resources and the locale are read once, now, while the factory delays its reads
            // until it is called.
            ComponentFieldSetter.injectResourcesProvider(fragment, resourcesProvider.get());
            ComponentFieldSetter.injectViewModelFactory(fragment, pillsCourseViewModelFactory());
            ComponentFieldSetter.injectLocaleProvider(fragment, localeProvider.get());
        }

        /** The receiver takes everything it shows from the alarm's intent; nothing to inject. */
        @Override
        public void inject(PillsAlarmsReceiver receiver) {
        }

        @Override
        public void injectSyncWorker(PillSyncWorker worker) {
            // The worker gets a new interactor and the resources, both read once at inject. Apart
            // from this, resourcesProvider is used only by the course details fragment.
            worker.pillsCourseInteractor = pillsCourseInteractorProvider.get();
            worker.resourcesProvider = resourcesProvider.get();
        }
    }
}
