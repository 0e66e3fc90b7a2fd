/*
 * Declares accessors through which callers get shared app-wide objects: an Android Context, a
 * Retrofit instance, Crashlytics, and a set of repositories and providers. Implementations decide
 * how each object is built and whether repeated calls return the same instance.
 */
package app.core;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import retrofit2.Retrofit;

public interface AppComponent {
    /**
     * The List is raw, so callers must cast its elements themselves.
     */
    List getItems();

    Context getContext();

    Retrofit getRetrofit();

    FeedRepository getNetworkClient();

    ChatRepository getEventBus();

    AccountRepository2 getSecurity();

    SystemMessageNotifier getSessionManager();

    ScreenRouter getAuthManager();

    FileStorage getLogger();

    HostManager getConfig();

    LaunchStarter getPreferences();

    DispatcherProvider getResources();

    ResourcesProvider getRepository();

    ChatApi2 getScheduler();

    AnalyticsProvider getAnalytics();

    Registry2 getClock();

    SystemMessageProvider getNotifications();

    SupportTaskRepository getSettings();

    AuthInteractor getCache();

    LocaleProvider getDispatcher();

    FirebaseCrashlytics getCrashlytics();

    ChatRepository2 getStorage();
}
