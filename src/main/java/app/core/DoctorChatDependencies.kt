/*
 * DoctorChatComponent.create hands an implementation of this interface to the component's builder,
 * so each getter supplies one service to the two fragments that component injects,
 * TelemedVideoChatFragment and DoctorChatFragment.
 */
package app.core

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import retrofit2.Retrofit

/** What the doctor chat's screens (the consultation's chat and video call) take from the app ([DoctorChatComponent]). */
interface DoctorChatDependencies {
    fun context(): Context
    fun chatApi(): ChatApi2
    fun chatRepository(): ChatRepository4
    fun connectivityProvider(): ConnectivityProvider
    fun hostManager(): HostManager
    fun accountRepository(): AccountRepository
    fun authInteractor(): AuthInteractor
    fun retrofit(): Retrofit
    fun systemMessageProvider(): SystemMessageProvider
    fun resourcesProvider(): ResourcesProvider
    fun dispatcherProvider(): DispatcherProvider
    fun launchStarter(): LaunchStarter
    fun analyticsProvider(): AnalyticsProvider
    fun screenRouter(): ScreenRouter
    /**
     * Typed as List<*>, so this interface does not fix the element type of what it returns.
     */
    fun exceptionHandlers(): List<*>

    // The chat itself (DoctorChatFragment's SupportChatViewModel3)
    fun feedRepository(): FeedRepository
    /**
     * chatInteractor returns ChatRepository, a different type from chatRepository's
     * ChatRepository4, so the two getters cannot stand in for each other.
     */
    fun chatInteractor(): ChatRepository
    fun supportTaskRepository(): SupportTaskRepository
    fun connectivityRegistry(): Registry2
    fun filesRepository(): FilesRepository
    fun screenLoadAnalyticsTracker(): ScreenLoadAnalyticsTracker
    fun systemMessageNotifier(): SystemMessageNotifier
    fun firebaseCrashlytics(): FirebaseCrashlytics
    fun authStarter(): AuthStarter
}
