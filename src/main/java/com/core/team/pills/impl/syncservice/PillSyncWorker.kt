/*
 * Runs as a WorkManager job that syncs drug-intake reminders and queued intake statuses with the
 * pills course data. doWork first injects the interactor and resources, then syncNotifications
 * loads the course snapshot and outdated event ids in parallel. It turns future New events into
 * time-sorted notification entries, cancels alarms for the outdated ids and schedules exact alarms
 * aimed at PillsAlarmsReceiver. It then reports the scheduled event ids and submits each queued
 * intake event, reporting the ids that count as done. Alarm intents carry the event id as their
 * data URI, so scheduling and cancelling address the same PendingIntent.
 */
package com.core.team.pills.impl.syncservice

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import app.core.CourseStringIds
import app.core.DependencyLocator
import app.core.DrawableIds3
import app.core.DrugCourse
import app.core.DrugsSnapshot
import app.core.EventFilter
import app.core.Logger2
import app.core.PermissionChecker
import app.core.PillsCourseInteractor
import app.core.PillsDependencies
import app.core.PillsInjector
import app.core.PillsSyncNotifications
import app.core.ResourcesProvider
import app.core.dependenceOnFoodRes
import app.core.pluralName
import com.core.team.pills.api.model.DrugDoseMeasure
import com.core.team.pills.api.model.DrugTakingEvent
import com.core.team.pills.api.model.DrugTakingEvent.DrugTakingEventStatus
import com.core.team.pills.api.model.IntakeEvent
import com.core.team.renins.domain.core.ApiException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.time.ZonedDateTime
import kotlin.comparisons.compareValues
import kotlin.math.roundToInt

class PillSyncWorker(private val context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(appContext = context, params = workerParameters) {

    /**
     * Both fields are set by injectSyncWorker inside doWork; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pillsCourseInteractor: PillsCourseInteractor
    lateinit var resourcesProvider: ResourcesProvider

    companion object {
        /**
         * The request is expedited, and when the expedited quota is used up it runs as ordinary
         * work. On older Android versions expedited work needs getForegroundInfo below.
         */
        fun buildWorkRequest(): OneTimeWorkRequest {
            return OneTimeWorkRequest
                .Builder(PillSyncWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        }
    }

    /**
     * notificationTime holds epoch milliseconds, or -1 when the event time could not be converted;
     * such entries get no alarm but their ids are still reported.
     */
    data class NotificationEntity(
        val courseId: String,
        val eventId: String,
        val title: String,
        val text: String,
        val notificationTime: Long
    )

    /**
     * Orders ascending by notificationTime, so entries holding -1 come first.
     */
    class NotificationTimeComparator : Comparator<NotificationEntity> {
        override fun compare(o1: NotificationEntity, o2: NotificationEntity): Int {
            return compareValues(o1.notificationTime, o2.notificationTime)
        }
    }

    /**
     * Injection has to come before syncNotifications, because every later step uses the injected
     * fields.
     */
    override suspend fun doWork(): Result {
        (DependencyLocator.findDependencies(
            applicationContext,
            applicationContext.applicationContext as Application
        )[PillsDependencies::class.java] as PillsDependencies).run {
            val pillsComponent = PillsInjector.FACTORY.create(this)
            pillsComponent.injectSyncWorker(this@PillSyncWorker)
        }
        return try {
            syncNotifications()
            Result.success()

        } catch (throwable: Throwable) {
            // Any failure fails the whole run. A 401 from the API is logged as a warning and all
            // other errors as errors, with no retry requested in either case.
            val apiException = throwable as? ApiException
            val response = apiException?.response
            if (throwable is ApiException && response?.code() == 401) {
                Logger2.LoggerInstance.warn(throwable)
            } else {
                Logger2.LoggerInstance.error(throwable)
            }
            Result.failure()
        }
    }

    /**
     * The two loads run concurrently. The snapshot Deferred is awaited twice and yields the same
     * result both times. Alarms are updated before the ids are reported, and intake events are
     * synced last, so an exception earlier skips every later step.
     */
    private suspend fun syncNotifications() = coroutineScope {

        val drugsSnapShot = async { pillsCourseInteractor.loadDrugsSnapshot(EventFilter.None, false) }
        val outdatedEventIds = async { pillsCourseInteractor.loadOutdatedEventIds() }

        Logger2.LoggerInstance.info("Создание расписания уведомлений для ${drugsSnapShot.await().courses.size} курсов")

        val notificationPayload = buildNotifications(drugsSnapShot.await())

        updateAlarms(outdatedEventIds.await(), notificationPayload)
        pillsCourseInteractor.updateNotifications(notificationPayload.map { it.eventId })

        syncTakingEvents()
    }

    /**
     * Each intake event is submitted in its own child coroutine. submitEvent catches its own
     * errors, so one failed submission does not cancel the others. An empty queue still calls
     * updateSubmittedEvents with an empty list.
     */
    private suspend fun syncTakingEvents(): Unit = coroutineScope {

        val intakeEvents = pillsCourseInteractor.loadIntakeEvents()

        Logger2.LoggerInstance.info("Запросов на изменение статуса приема лекарств: ${intakeEvents.size}")

        val syncJobs = intakeEvents
            .map { intakeEvent -> async { submitEvent(intakeEvent) } }

        val submittedIds = mutableListOf<String>()

        syncJobs.forEach { job ->
            val submittedEvent = job.await()
            // EmptyTakingEvent marks a submission that was neither accepted nor resolved, so its
            // id is left out and stays queued.
            if (submittedEvent != DrugTakingEvent.EmptyTakingEvent) {
                submittedIds.add(submittedEvent.id)
            }
        }

        Logger2.LoggerInstance.info("Успешно обработано запросов: ${submittedIds.size}")

        pillsCourseInteractor.updateSubmittedEvents(submittedIds)
    }

    /**
     * A 404 or 409 HTTP error counts as resolved: a New event carrying the intake's id is
     * returned, and that id is reported as submitted. For example, 409 drops the event from the
     * queue, while 500, a network error or a non-API error returns EmptyTakingEvent.
     */
    private suspend fun submitEvent(intakeEvent: IntakeEvent): DrugTakingEvent {
        return try {
            pillsCourseInteractor.submitIntakeEvent(intakeEvent)
        } catch (throwable: Throwable) {
            val apiException = throwable as? ApiException
            val isHttp = apiException?.errorType == ApiException.Type.HTTP
            val statusCode = apiException?.response?.code()
            if (apiException != null && isHttp && statusCode != null && listOf(404, 409).contains(
                    statusCode
                )
            ) {
                DrugTakingEvent(
                    id = intakeEvent.eventId,
                    status = DrugTakingEventStatus.New,
                    time = null
                )
            } else {
                DrugTakingEvent.EmptyTakingEvent
            }
        }
    }

    /**
     * If no AlarmManager is returned, both steps run but their safe calls do nothing.
     */
    private fun updateAlarms(oldEventsIds: List<String>, actualTakingEvents: List<NotificationEntity>) {
        val alarmManager = applicationContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        cancelOldAlarms(oldEventsIds, alarmManager)
        scheduleExactAlarms(actualTakingEvents, alarmManager)
    }

    private fun scheduleExactAlarms(
        actualTakingEvents: List<NotificationEntity>,
        alarmManager: AlarmManager?
    ) {
        // Without exact-alarm permission nothing is scheduled. Old alarms are still cancelled and
        // the ids are still reported by the caller.
        if (PermissionChecker.canScheduleExactAlarms(context)) {
            for (actualTakingEvent in actualTakingEvents) {
                val intent = Intent(applicationContext, PillsAlarmsReceiver::class.java)
                intent.action = PillsAlarmsReceiver.AlarmAction.DISPLAY_TAKING_EVENT_NOTIFICATION.actionUri
                // The data URI is part of intent equality, so with request code 0 shared by all
                // alarms each event still gets its own PendingIntent. Extras are not compared, and
                // FLAG_UPDATE_CURRENT overwrites them on an existing one.
                intent.data = Uri.parse(actualTakingEvent.eventId)
                intent.putExtra("COURSE_ID", actualTakingEvent.courseId)
                intent.putExtra("EVENT_ID", actualTakingEvent.eventId)
                intent.putExtra("NOTIFICATION_TITLE", actualTakingEvent.title)
                intent.putExtra("NOTIFICATION_TEXT", actualTakingEvent.text)

                val pendingIntent = PendingIntent.getBroadcast(
                    applicationContext,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                // Entries whose time conversion failed (-1) are skipped here.
                if (actualTakingEvent.notificationTime != -1L) {
                    alarmManager?.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        actualTakingEvent.notificationTime,
                        pendingIntent
                    )
                }
            }
        }
    }

    private fun cancelOldAlarms(
        oldEventsIds: List<String>,
        alarmManager: AlarmManager?
    ) {
        // Each intent is rebuilt with the same component, action and data as when it was
        // scheduled, so it matches the scheduled PendingIntent. Extras are not needed for that
        // match.
        for (eventId in oldEventsIds) {
            val intent = Intent(applicationContext, PillsAlarmsReceiver::class.java)
            intent.action = PillsAlarmsReceiver.AlarmAction.DISPLAY_TAKING_EVENT_NOTIFICATION.actionUri
            intent.data = Uri.parse(eventId)

            val exactTakingTimeIntent = PendingIntent.getBroadcast(
                applicationContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            alarmManager?.cancel(exactTakingTimeIntent)
        }
    }

    private fun buildNotifications(drugsSnapshot: DrugsSnapshot): List<NotificationEntity> {
        val notifications = mutableListOf<NotificationEntity>()
        // The current time is captured once, so every course is filtered against the same moment.
        // Only events strictly after it are kept.
        val currentTime = ZonedDateTime.now()
        for (course in drugsSnapshot.courses) {
            notifications.addAll(
                course.drugTakingEvents
                    .asSequence()
                    .filter {
                        val nullableEventTime = it.time
                        it.status == DrugTakingEventStatus.New
                                && nullableEventTime != null
                                && currentTime.isBefore(nullableEventTime)
                    }
                    .map { event ->
                        val notificationTime = event.time.toEpochMillis()

                        if (notificationTime == null) {
                            Logger2.LoggerInstance.debug(
                                "Ошибка при создании уведомления, неверное время: ${event.time} для события ${event.id}"
                            )
                        }
                        // The last-taking flag compares against the final element of the course's
                        // event list, which is not necessarily the latest by time.
                        NotificationEntity(
                            courseId = course.id,
                            eventId = event.id,
                            title = course.name,
                            text = formatDoseText(course, event.id == course.drugTakingEvents.lastOrNull()?.id),
                            notificationTime = notificationTime ?: -1L
                        )
                    }
                    .toList()
            )
        }
        // sortWith is stable, so entries with equal times keep their course order.
        if (notifications.size > 1) {
            notifications.sortWith(NotificationTimeComparator())
        }
        return notifications
    }

    /**
     * A null receiver yields null without logging; only a conversion exception is logged.
     */
    private fun ZonedDateTime?.toEpochMillis(): Long? = try {
        this?.toInstant()?.toEpochMilli()
    } catch (exception: Exception) {
        Logger2.LoggerInstance.error(exception)
        null
    }

    /**
     * Builds the body as an optional dose with its unit, an optional meal dependence and an
     * optional last-taking note. For example, dose 2.0 gives "2 " plus the plural form for 2, and
     * 1.5 gives "1.5 " plus the form for 2.
     */
    private fun formatDoseText(course: DrugCourse, lastTakingEvent: Boolean): String {
        val doseTextBuilder = StringBuilder()
        if (!listOf(DrugDoseMeasure.Spray, DrugDoseMeasure.Ointment, DrugDoseMeasure.None)
                .contains(course.drugMeasureUnitType)
        ) {
            val drugDose = course.drugDose
            // Whole doses are printed as Int, so 2.0 shows as "2" rather than "2.0".
            doseTextBuilder
                .append(if (Math.rint(drugDose) == drugDose) drugDose.roundToInt() else drugDose)
                .append(" ")
                .append(
                    if (drugDose.roundToInt().toDouble() == drugDose) {
                        course.drugMeasureUnitType.pluralName(drugDose.toInt(), resourcesProvider)
                    } else {
                        course.drugMeasureUnitType.pluralName(2, resourcesProvider)
                    }
                )
            // A comma is added only when meal text will follow the dose.
            if (course.isDependentOnMeal) {
                doseTextBuilder.append(", ")
            }
        }
        if (course.isDependentOnMeal) {
            doseTextBuilder.append(
                course.dependsOnMealType.dependenceOnFoodRes()?.let { resourcesProvider.getString(it) }
            )
        }

        if (lastTakingEvent) {
            // The ". " separator is added only when some text precedes the note, so a note alone
            // starts the string.
            if (doseTextBuilder.isNotBlank()) {
                doseTextBuilder.append(". ")
            }
            doseTextBuilder.append(
                resourcesProvider.getString(CourseStringIds.pills_last_taking)
            )
        }

        return doseTextBuilder.toString()
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // The channel is created before the notification that posts to it is built. The foreground
        // notification uses id 358.
        PillsSyncNotifications().createChannel(applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
        val notification: Notification = NotificationCompat.Builder(applicationContext, "PillsSyncNotificationsChannel")
            .setSmallIcon(DrawableIds3.ic_android_notificatoin_icon)
            .setContentTitle(
                applicationContext.getString(
                    CourseStringIds.pills_sync_notifcation_title
                )
            )
            .setAutoCancel(true)
            .build()
        return ForegroundInfo(358, notification)
    }

}
