package app.core

import android.app.Activity
import android.app.Application

object AppLifecycleHooks {

    /**
     * Both hooks have empty bodies, so calling them has no effect.
     */
    fun initApplication(application: Application, localeProvider: LocaleProvider) {
    }

    fun initActivity(
        activity: Activity,
        dependencies: ActivityDependencies,
    ) {
    }
}
