package app.core;

/**
 * What the activity's navigation component (ComponentBuilderHolder) takes from the app: the
 * router whose commands the navigator runs, the sign-in starter and its next action for a 403, and
 * the holder the navigator attaches to.
 */
public interface EngineDependencies {
    ScreenRouter router();

    RequestFactory requestFactory();

    AuthFlowNextActionProvider authFlowNextActionProvider();

    Listener listener();
}
