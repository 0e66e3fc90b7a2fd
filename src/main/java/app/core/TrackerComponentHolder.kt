/*
 * Declares an injector for the tracker fragments and the mark worker; callers obtain an instance
 * through the companion factory, which passes TrackerDependencies to TrackerComponentBuilder and
 * builds it.
 */
package app.core

import com.core.team.tracker.impl.service.TrackerMarkWorker

interface TrackerComponent {
  fun inject(fragment: TrackerStartFragment)
  fun injectMarkWorker(w: TrackerMarkWorker)
  fun inject(fragment: TrackerCalendarFragment)
  fun inject(fragment: TrackerResultFragment)
  fun inject(fragment: NotificationsStartFragment)
  fun inject(fragment: NotificationsEditFragment)
  fun inject(fragment: UsefulHabitsFragment)

  companion object FACTORY {
    fun createComponent(dependencies: TrackerDependencies): TrackerComponent {
      return TrackerComponentBuilder.builder().trackerDependencies(dependencies).build()
    }
  }
}
