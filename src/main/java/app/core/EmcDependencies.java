/*
 * Declares a set of dependencies as no-argument getters, one per collaborator, with no state and
 * no required call order. Many getters, such as getScreenRouter, getItems and
 * getAnalyticsProvider, match MainScreenDependencies in name and return type, so a class that
 * implements both interfaces can satisfy each of these with a single method.
 */
package app.core;

import java.util.List;

public interface EmcDependencies {
    public ClientGuestHandler getClientGuestHandler();

    public SuspendHandler getSuspendHandler();

    public FeedDetailsStarter getFeedDetailsStarter();

    public DocumentsScreensStarter getDocumentsScreensStarter();

    public RequestFactory2 getRequestFactory2();

    public AuthFlowNextActionProvider getAuthFlowNextActionProvider();

    public ScreenRouter getScreenRouter();

    /**
     * Returned as a raw List, so this interface does not fix the element type and callers must
     * cast the elements themselves.
     */
    public List getItems();

    public LaunchStarter getLaunchStarter();

    public AnalyticsProvider getAnalyticsProvider();

    public ResourcesProvider getResourcesProvider();

    public PerformanceTracker getPerformanceTracker();

    public SystemMessageNotifier getSystemMessageNotifier();

    public AuthInteractor getAuthInteractor();

    public MoodTrackerStarter getMoodTrackerStarter();

    public NonFatalExceptionsLogger getNonFatalExceptionsLogger();

    public FileStorage getFileStorage();

    /**
     * The getter here is getAccountRepository2 returning AccountRepository2, which is a different
     * member from MainScreenDependencies' getAccountRepository.
     */
    public AccountRepository2 getAccountRepository2();

    public RequestFactory getRequestFactory();

    public KoinServiceLocator getServiceLocator();

    public EmcStarter getEmcStarter();

    public RequestFactory3 getRequestFactory3();

    public UserScreensStarter getUserScreensStarter();

    public DocumentsRepository getDocumentsRepository();
}
