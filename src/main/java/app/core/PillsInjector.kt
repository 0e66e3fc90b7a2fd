package app.core

import com.core.team.pills.impl.syncservice.PillSyncWorker
import com.core.team.pills.impl.syncservice.PillsAlarmsReceiver

internal interface PillsInjector {

    fun inject(fragment: CreatePillsCourseFragment)

    fun inject(fragment: CompletedCoursesFragment)

    fun inject(fragment: PillsCourseDetailsFragment)

    fun inject(receiver: PillsAlarmsReceiver)

    fun inject(worker: PillSyncWorker)

    companion object {
        // Builds a new Dagger component on every call, so each injected target gets its own graph
        // from pillsDependencies.
        fun create(pillsDependencies: PillsDependencies): PillsInjector {
            return DaggerPillsInjector.builder()
                .pillsDependencies(pillsDependencies)
                .build()
        }
    }

}
