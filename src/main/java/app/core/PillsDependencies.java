package app.core;

import java.util.List;

/**
 * What the pill box's component (PillsInjector) takes from the app (the application's
 * dependencies map, under PillsDependencies.class). getItemDao is the app's one course repository:
 * the pill box screens, the medicines tab and the sync share its snapshots.
 */
public interface PillsDependencies {
    ItemDao getItemDao();

    ResourcesProvider getResourcesProvider();

    SystemMessageNotifier getSystemMessageNotifier();

    /** The main screen's data, told to reload when a course changes. */
    TherapyInteractor getTherapyInteractor();

    LaunchStarter getLaunchStarter();

    AnalyticsProvider getAnalyticsProvider();

    ScreenRouter getScreenRouter();

    /** The view models' raw list of error handlers (ErrorHandler). */
    List getItems();

    LocaleProvider getLocaleProvider();

    PillsStarter getPillsStarter();

    CourseScreenSource getCourseScreenSource();
}
