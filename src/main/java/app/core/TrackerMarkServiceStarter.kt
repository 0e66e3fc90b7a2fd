package app.core

import android.content.Context
import android.content.Intent

/** The intent that has the tracker mark service store a tracker push's answer. */
interface TrackerMarkServiceStarter {
    fun createIntent(initParams: LegacyTrackerMarkServiceInitParams): Intent
}

/** Names the service by class, as it lives with the trackers' feature; the answer goes as KEY_INIT_PARAMS. */
class TrackerMarkServiceIntents(private val context: Context) : TrackerMarkServiceStarter {
    override fun createIntent(initParams: LegacyTrackerMarkServiceInitParams): Intent =
        Intent().setClassName(context, "com.core.team.tracker.impl.service.TrackerMarkService")
            .putExtra("KEY_INIT_PARAMS", initParams)
}
