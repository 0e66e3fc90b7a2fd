/*
 * Declares, as no-argument getters, the collaborators a main screen implementation obtains from
 * its host. The interface holds no state and requires no call order; an implementation only
 * answers each getter. Many getters, such as getScreenRouter, getItems and getAnalyticsProvider,
 * match EmcDependencies in name and return type, so a single class can implement both interfaces
 * with one method for each of them.
 */
package app.core;

import java.util.List;

public interface MainScreenDependencies {
    public SuspendingSource getSuspendingSource();

    public ClientGuestHandler getClientGuestHandler();

    public SuspendHandler getSuspendHandler();

    public AppSettings getAppSettings();

    public FeedDetailsStarter getFeedDetailsStarter();

    /**
     * The getter name omits the 2 that is part of its return type, ChatRepository2.
     */
    public ChatRepository2 getChatRepository();

    public TelemedScreensStarter getTelemedScreensStarter();

    public SessionStore getSessionStore();

    public TherapyInteractor getTherapyInteractor();

    public DataDomainRepository getDataDomainRepository();

    public SupportChatUnreadProvider getSupportChatUnreadProvider();

    public TrackerRepository getTrackerRepository();

    public CourseScreenSource getCourseScreenSource();

    public AppGuidePreferencesSource getAppGuidePreferencesSource();

    /**
     * RequestFactory, RequestFactory2 and RequestFactory3 are three distinct types, each with its
     * own getter, as in EmcDependencies.
     */
    public RequestFactory2 getRequestFactory2();

    public AuthFlowNextActionProvider getAuthFlowNextActionProvider();

    public SupportChatUnreadObserver getSupportChatUnreadObserver();

    public StateListener getStateListener();

    public PreferencesProvider getPreferencesProvider();

    public ScreenRouter getScreenRouter();

    public PreferenceSource getPreferenceSource();

    /**
     * Raw List, so the element type is not checked at compile time and callers must cast the
     * elements.
     */
    public List getItems();

    public LaunchStarter getLaunchStarter();

    /**
     * Returns AccountRepository, unlike EmcDependencies' getAccountRepository2, which returns
     * AccountRepository2; these are different members.
     */
    public AccountRepository getAccountRepository();

    public AnalyticsProvider getAnalyticsProvider();

    public ResourcesProvider getResourcesProvider();

    public SystemMessageNotifier getSystemMessageNotifier();

    public AuthInteractor getAuthInteractor();

    public DoctorCallStarter getDoctorCallStarter();

    public LocaleProvider getLocaleProvider();

    public PushTokenRepository getPushTokenRepository();

    public RemoteConfigReader getRemoteConfigReader();

    public NonFatalExceptionsLogger getNonFatalExceptionsLogger();

    public HostManager getHostManager();

    public NavigationState getNavigationState();

    public RequestFactory getRequestFactory();

    public ScreenStarter getScreenStarter();

    public KoinServiceLocator getServiceLocator();

    public MainScreenPreferences getMainScreenPreferences();

    public SupportChatStarter getSupportChatStarter();

    public RequestFactory3 getRequestFactory3();

    public SubscriptionSource getSubscriptionSource();

    public WebScreenStarter getWebScreenStarter();

    // What the main view model and its events mapper take besides the getters above.
    public AmbulanceStarter getAmbulanceStarter();

    public AssistingStarter getAssistingStarter();

    public PillsStarter getPillsStarter();

    public PushMessagesEventsRepository getPushMessagesEventsRepository();

    public FcmTokenStore getFcmTokenStore();

    public NotificationsRepository getNotificationsRepository();
}
