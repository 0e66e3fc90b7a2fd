/*
 * Declares the injection targets for the pills feature's fragments, alarm receiver and sync
 * worker, and builds the Dagger component that implements them from PillsDependencies.
 */
package app.core

import com.core.team.pills.impl.syncservice.PillSyncWorker
import com.core.team.pills.impl.syncservice.PillsAlarmsReceiver

internal interface PillsInjector {

    fun inject(fragment: CreatePillsCourseFragment)

    fun inject(fragment: CompletedCoursesFragment)

    fun inject(fragment: PillsCourseDetailsFragment)

    fun inject(receiver: PillsAlarmsReceiver)

    fun injectSyncWorker(worker: PillSyncWorker)

    companion object FACTORY {
        // Each call builds a new component instance.
        fun create(dependencies: PillsDependencies): PillsInjector {
            return DaggerPillsInjector.builder()
                .pillsDependencies(dependencies)
                .build()
        }
    }

}
