/*
 * Turns a tap on a tracker reminder into background work. The started service reads the reminder
 * parameters from the intent extra, copies them into the work data of the newer parameter type and
 * enqueues a one-time TrackerMarkWorker to store the mark. It then removes that reminder's
 * notification, and also removes the summary when the summary is all that is left in the
 * "tracking" group. A missing or unreadable extra skips all of this.
 */
package com.core.team.tracker.impl.service

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.core.LegacyTrackerMarkServiceInitParams as TrackerReminder
import app.core.TrackerMarkServiceInitParams
import app.core.toWorkData

class TrackerMarkService : Service() {
    /**
     * WorkManager is fetched on first use, when applicationContext is already available.
     */
    private val workManagerLazy = lazy {
        val context = applicationContext
        WorkManager.getInstance(context)
    }
    private val workManager: WorkManager get() = workManagerLazy.value

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // From API 33 the typed overload is used; older levels use the untyped one with a safe
        // cast, so an extra of another type yields null instead of throwing.
        val initParams = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getSerializableExtra("KEY_INIT_PARAMS", TrackerReminder::class.java)
        } else {
            intent?.getSerializableExtra("KEY_INIT_PARAMS") as? TrackerReminder
        }

        initParams ?: return super.onStartCommand(intent, flags, startId)

        // The legacy reminder's fields are copied one by one into the params that toWorkData
        // serializes as the worker's input.
        val data = TrackerMarkServiceInitParams(initParams.userTrackerId, initParams.trackerType, initParams.trackerDate, initParams.mark).toWorkData()
        val trackRequest = OneTimeWorkRequestBuilder<TrackerMarkWorker>()
            .setInputData(data)
            .build()

        workManager.enqueue(trackRequest)
        val notificationManager = ContextCompat.getSystemService(this, NotificationManager::class.java)
        // The reminder notification is identified by the tracker id as tag together with id 100,
        // and both must match for the cancel to work.
        notificationManager?.cancel(initParams.userTrackerId, 100)

        notificationManager?.activeNotifications
            ?.filter {
                it.notification.group == "tracking"
            }
            ?.let {
                // For example, if the only group notification left is the one tagged "Summary", it
                // is cancelled by tag and id 99; if any reminder remains, nothing more is
                // cancelled.
                if (it.size == 1 && it.first().tag == "Summary") {
                    notificationManager.cancel("Summary", 99)
                }
            }

        // Both paths return the base class's default restart mode.
        return super.onStartCommand(intent, flags, startId)
    }
}
