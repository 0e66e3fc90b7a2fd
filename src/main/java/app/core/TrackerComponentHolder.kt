package app.core

import com.core.team.tracker.impl.service.TrackerMarkWorker

interface TrackerComponentHolder {
  fun inject(fragment: TrackerStartFragment)
  fun injectMarkWorker(w: TrackerMarkWorker)
  fun inject(fragment: TrackerCalendarFragment)
  fun inject(fragment: TrackerResultFragment)
  fun inject(fragment: NotificationsStartFragment)
  fun inject(fragment: NotificationsEditFragment)

  companion object Factory {
    // Every call builds a fresh component; nothing is shared between calls.
    fun createComponent(trackerDependencies: TrackerDependencies): TrackerComponentHolder {
      return TrackerComponentBuilder.builder().trackerDependencies(trackerDependencies).build()
    }
  }
}
