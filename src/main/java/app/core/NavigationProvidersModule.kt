/*
 * Supplies navigation objects: the app activity class, and one Cicerone instance whose navigator
 * holder and router the other providers expose.
 */
package app.core

import com.core.team.renins.feature.AppActivity
import kotlin.reflect.KClass

class NavigationProvidersModule {
    fun provideActivityClass(): KClass<AppActivity> = AppActivity::class

    /** The same class, as [KClassProvider] asks the module for it. */
    val appActivityClass: KClass<AppActivity> get() = provideActivityClass()

    fun provideCicerone(): AppCicerone =
        AppCicerone.create()

    fun provideNavigatorHolder(cicerone: AppCicerone): Listener =
        cicerone.navigatorHolder

    /**
     * Throws ClassCastException if the router is not a ScreenRouter.
     */
    fun provideRouter(cicerone: AppCicerone): ScreenRouter =
        cicerone.router as ScreenRouter
}
