package app.core;

import java.util.List;

/**
 * Declares getters for ten dependencies an implementation supplies, among them a ScreenRouter,
 * LaunchStarter, ItemDao and AnalyticsProvider; getMedkitDataSource returns a MedkitScreenFactory.
 */
public interface MedicinesDependencies {
    MedkitProvider getMedkitProvider();

    PillSyncer getPillSyncer();

    CourseScreenSource getCourseScreenSource();

    MedkitScreenFactory getMedkitDataSource();

    ScreenRouter getScreenRouter();

    List getList();

    LaunchStarter getLaunchStarter();

    ItemDao getItemDao();

    SystemMessageNotifier getSystemMessageNotifier();

    AnalyticsProvider getAnalyticsProvider();
}
