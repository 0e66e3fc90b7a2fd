/*
 * Lists the app objects the mood tracker's component takes as its component dependency; each
 * getter exposes one of them to the graph that injects the history, emotion-select and note
 * fragments.
 */
package app.core

import android.content.Context

/** What the mood tracker's screens take from the app. */
interface EmotionsDependencies {
    fun getContext(): Context
    fun getResourcesProvider(): ResourcesProvider
    fun getLocaleProvider(): LocaleProvider
    fun getMoodTrackerStarter(): MoodTrackerStarter
    fun getEmotionsCacheSource(): EmotionsCacheSource
    fun getRemoteConfigReader(): RemoteConfigReader
    fun getSystemMessageNotifier(): SystemMessageNotifier
    fun getAnalyticsProvider(): AnalyticsProvider
    fun getScreenRouter(): ScreenRouter
    fun getLaunchStarter(): LaunchStarter
    fun getItems(): List<*>
}
