package app.core;

import java.util.List;

/**
 * Accessors for the dependencies that consumers of this binding set read. Implementations decide
 * whether values are shared.
 */
public interface ComponentBindings {
    MedkitProvider getMedkitProvider();

    PillSyncer getPillSyncer();

    CourseScreenSource getCourseScreenSource();

    MedkitDataSource getMedkitDataSource();

    ScreenRouter getScreenRouter();

    List getList();

    LaunchStarter getLaunchStarter();

    ItemDao getItemDao();

    SystemMessageNotifier getSystemMessageNotifier();

    AnalyticsProvider getAnalyticsProvider();
}
