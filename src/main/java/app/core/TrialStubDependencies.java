package app.core;

import java.util.List;

/**
 * What the trial stub and the trial's description are built from: the sign-in flow's starter, the
 * trial screens' starter and the screens' usual helpers.
 */
public interface TrialStubDependencies {
    RequestFactory getAuthStarter();

    TrialStubStarter trialStubStarter();

    LaunchStarter getLaunchStarter();

    AnalyticsProvider getAnalyticsProvider();

    ScreenRouter getScreenRouter();

    /** The error handlers, a raw List as the other dependencies give them. */
    List getItems();
}
