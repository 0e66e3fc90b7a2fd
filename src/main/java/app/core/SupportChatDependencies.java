package app.core;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.List;

/**
 * What the support chat component takes from the app (the application's dependencies map, under
 * SupportChatDependencies.class): what the chat screen's view model ({@link SupportChatViewModel2})
 * is built from. getItems returns the view model's raw list of exception handlers.
 */
public interface SupportChatDependencies {
    /** The chats' ids and issue numbers by chat type. */
    ChatRepository2 getChatRepository2();

    /** The open chat: its connection, history, messages and files. */
    ChatRepository getChatRepository();

    SupportTaskRepository getSupportTaskRepository();

    ResourcesProvider getResourcesProvider();

    DispatcherProvider getDispatcherProvider();

    /** Where the chat screen hears of the connection going and coming back. */
    Registry2 getConnectivityProvider();

    FeedbackStarter getFeedbackStarter();

    SupportChatStarter getSupportChatStarter();

    FilesRepository getFilesRepository();

    ScreenLoadAnalyticsTracker getScreenLoadAnalyticsTracker();

    SupportChatUnreadObserver getSupportChatUnreadObserver();

    SystemMessageNotifier getSystemMessageNotifier();

    FirebaseCrashlytics getFirebaseCrashlytics();

    NonFatalExceptionsLogger getNonFatalExceptionsLogger();

    RemoteConfigReader getRemoteConfigReader();

    LaunchStarter getLaunchStarter();

    AnalyticsProvider getAnalyticsProvider();

    ScreenRouter getScreenRouter();

    List getItems();

    /** The session's token exchange, for the booking form's session. */
    AuthRepository2 getAuthRepository2();
}
