/*
 * Stores, in the background, a tracker mark chosen from a reminder. Each run builds the tracker
 * component from dependencies located through the application and injects the three fields. It
 * then reads the parameters from input data, reports an analytics event, refreshes the auth
 * session and writes the mark through the repository. An exception from the refresh or the write
 * is logged, and the work ends as failed with no retry. Injection must come first, because
 * lateinit fields throw until they are set.
 */
package com.core.team.tracker.impl.service

import android.app.Application
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.core.AnalyticsEvent
import app.core.AnalyticsProvider
import app.core.AuthInteractor
import app.core.CalendarMark
import app.core.DependencyLocator
import app.core.Logger2
import app.core.TrackerComponent
import app.core.TrackerDependencies
import app.core.TrackerMarkServiceInitParams as TrackerReminder
import app.core.TrackerRepository
import app.core.toTrackerMarkServiceInitParams
import javax.inject.Inject

class TrackerMarkWorker(
    context: Context,
    params: WorkerParameters
)
    : CoroutineWorker(context, params) {
    /**
     * Set by injectMarkWorker in doWork; reading any of these fields before that throws.
     */
    @Inject lateinit var authInteractor: AuthInteractor
    @Inject lateinit var trackerKmpRepository: TrackerRepository
    @Inject lateinit var analyticsProvider: AnalyticsProvider

    override suspend fun doWork(): Result {
        val context = applicationContext
        // A new component is created on every run. It has to be created before sendAnalytics,
        // which reads analyticsProvider.
        TrackerComponent.FACTORY.createComponent(
            dependencies = DependencyLocator.findDependencies(context, context.applicationContext as Application)
                .get(TrackerDependencies::class.java) as TrackerDependencies,
        ).apply { injectMarkWorker(this@TrackerMarkWorker) }

        // Decodes the work data that the service built with toWorkData.
        val initParams = inputData.toTrackerMarkServiceInitParams()
        // Analytics runs before the try, so the click is reported even when storing the mark later
        // fails.
        sendAnalytics(initParams)
        return try {
            val trackerId = initParams.trackerId
            val date = initParams.trackerDate
            // The session is refreshed before the mark is set, and a failed refresh lands in the catch.
            authInteractor.refreshSession()
            // The tracker type goes to key, and the date goes to type as its offset date-time
            // string.
            trackerKmpRepository.setTrackerValue(
                key = initParams.trackerType,
                trackerId = trackerId,
                type = date.toOffsetDateTime().toString(),
                decision = initParams.mark
            )
            Result.success()
        } catch (e: Exception) {
            Logger2.e(e)
            Result.failure()
        }
    }

    private fun sendAnalytics(initParams: TrackerReminder) {
        analyticsProvider.track(
            AnalyticsEvent.PushButtonClick(
                category = "habit_tracking",
                trackerType = initParams.trackerType,
                trackerResponse = if (initParams.mark == CalendarMark.Positive) "accept" else "decline"
            )
        )
    }
}
