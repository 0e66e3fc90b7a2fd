package com.core.team.tracker.impl.service

import android.app.Application
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import core.AnalyticsEvent
import core.AnalyticsProvider
import core.AuthInteractor
import core.CalendarMark
import app.core.DependencyLocator
import core.Logger2
import app.core.TrackerComponent
import app.core.TrackerDataMapper
import core.TrackerDependencies
import core.TrackerReminder
import core.TrackerRepository
import javax.inject.Inject

class TrackerMarkWorker(
    context: Context,
    params: WorkerParameters
)
    : CoroutineWorker(context, params) {
    @Inject lateinit var authInteractor: AuthInteractor
    @Inject lateinit var trackerKmpRepository: TrackerRepository
    @Inject lateinit var analyticsProvider: AnalyticsProvider

    override suspend fun doWork(): Result {
        val context = applicationContext
        // The component must be created and injected first. Every @Inject field is lateinit, and
        // sendAnalytics reads one on the next step.
        TrackerComponent.FACTORY.createComponent(
            dependencies = DependencyLocator.findDependencies(context, context.applicationContext as Application)
                .get(TrackerDependencies::class.java) as TrackerDependencies,
        ).apply { injectMarkWorker(this@TrackerMarkWorker) }

        val initParams = TrackerDataMapper.fromWorkData(inputData)
        // Analytics are sent before the save and outside the try, so the event is tracked whether
        // or not the save succeeds.
        sendAnalytics(initParams)
        return try {
            val trackerId = initParams.trackerId
            val date = initParams.trackerDate
            // The session is refreshed before saveMark, and a failed refresh lands in the catch.
            authInteractor.refreshSession()
            trackerKmpRepository.saveMark(
                trackerType = initParams.trackerType,
                trackerId = trackerId,
                date = date.toOffsetDateTime().toString(),
                mark = initParams.mark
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
                location = "habit_tracking",
                trackerName = initParams.trackerType,
                action = if (initParams.mark == CalendarMark.Positive) "accept" else "decline"
            )
        )
    }
}
