/*
 * A singleton that offers application-level and activity-level initialization entry points, with
 * instance returning this same object.
 */
package app.core

import android.app.Activity
import android.app.Application

object AppLifecycleHooks {

    /** This object, as the initializers reach it. */
    val instance: AppLifecycleHooks get() = this

    fun initApplication(application: Application, localeProvider: LocaleProvider) {
    }

    fun initActivity(
        activity: Activity,
        dependencies: ActivityDependencies,
    ) {
    }
}
