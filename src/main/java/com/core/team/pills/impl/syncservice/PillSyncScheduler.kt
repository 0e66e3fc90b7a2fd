/*
 * Implements PillSyncer by handing the request built by PillSyncWorker to WorkManager as unique
 * work.
 */
package com.core.team.pills.impl.syncservice

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import app.core.PillSyncer

class PillSyncScheduler(val context: Context) : PillSyncer {

    override fun enqueueSync() {
        // REPLACE cancels any queued or running PILLS_SYNC work before this request is enqueued.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "PILLS_SYNC",
            ExistingWorkPolicy.REPLACE, // Только один на раз
            PillSyncWorker.buildWorkRequest()
        )
    }
}
