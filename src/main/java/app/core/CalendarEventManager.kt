/*
 * Adds, moves and removes appointment entries in the device calendar through the calendar content
 * provider. Each operation targets the first calendar row that findCalendarId returns. An event is
 * later matched by that calendar, the title built by getEventTitle and its exact start in epoch
 * milliseconds. deleteEvent and updateEvent therefore find an event only when given the same title
 * argument and start that were used to add it.
 */
package app.core

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import java.time.ZonedDateTime
import java.util.TimeZone

class CalendarEventManager(
	private val resourcesProvider: ResourcesProvider,
	private val context: Context,
) {
	
	fun addEvent(
		eventTitle: String?,
		eventDateStart: ZonedDateTime,
		eventDateEnd: ZonedDateTime,
	): Boolean {
		val values = ContentValues()
		// With no calendar id, nothing is inserted and false is returned.
		val calendarId = findCalendarId() ?: return false
		
		with(values) {
			put(Events.CALENDAR_ID, calendarId)
			put(Events.TITLE, getEventTitle(eventTitle))
			// Only the instant is stored, so the zone of the ZonedDateTime does not matter here.
			// The zone saved on the event is always the device default.
			put(Events.DTSTART, eventDateStart.toInstant().toEpochMilli())
			put(Events.DTEND, eventDateEnd.toInstant().toEpochMilli())
			put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
			put(Events.EVENT_LOCATION, getEventLocation())
		}
		
		// Insert the event
		val uri = context.contentResolver.insert(Events.CONTENT_URI, values) ?: return false
		
		uri.let {
			// The new event id is the last path segment of the returned URI. The result of the
			// reminder insert is not checked, so true is returned once the event row exists.
			val eventId = it.lastPathSegment?.toLong()
			
			// Add reminder
			val reminderValues = ContentValues().apply {
				put(Reminders.MINUTES, 15) // 15 minutes before the event
				put(Reminders.EVENT_ID, eventId)
				put(Reminders.METHOD, Reminders.METHOD_ALERT)
			}
			context.contentResolver.insert(Reminders.CONTENT_URI, reminderValues)
		}
		
		return true
	}
	
	/**
	 * Returns the number of deleted rows, or 0 when no calendar id is found.
	 */
	fun deleteEvent(
		eventTitle: String?,
		eventDateStart: ZonedDateTime,
	): Int = findCalendarId()?.let { calendarId ->
		context.contentResolver.delete(
			Events.CONTENT_URI,
			"${Events.CALENDAR_ID} = ? AND ${Events.TITLE} = ? AND ${Events.DTSTART} = ?",
			arrayOf(
				calendarId.toString(),
				getEventTitle(eventTitle),
				eventDateStart.toInstant().toEpochMilli().toString()
			)
		)
	} ?: 0
	
	/**
	 * Takes the _ID of the first row the provider returns, with no filter or sort order. A null
	 * cursor, an empty result or a thrown exception, which is logged, gives null.
	 */
	fun findCalendarId(): Long? = runCatching {
		context.contentResolver.query(
			Calendars.CONTENT_URI,
			arrayOf(Calendars._ID),
			null,
			null,
			null
		)?.use {
			if (it.moveToNext()) it.getLong(0) else null
		}
	}.onFailure { ErrorLogger.log(it) }.getOrNull()
	
	fun getEventLocation() = resourcesProvider
		.getString(R.string.telemed_calendar_event_location)
	
	
	/**
	 * A null or blank speciality gives the plain title, so null and an empty string produce the
	 * same stored title.
	 */
	fun getEventTitle(speciality: String?) =
		if (speciality.isNullOrBlank())
			resourcesProvider.getString(R.string.telemed_calendar_event_title)
		else resourcesProvider
			.getString(R.string.telemed_calendar_event_title_with_speciality, speciality)
	
	fun updateEvent(
		oldEventTitle: String?,
		oldEventDateStart: ZonedDateTime,
		newEventDateStart: ZonedDateTime,
		newEventDateEnd: ZonedDateTime,
	): Int {
		val values = ContentValues().apply {
			put(Events.DTSTART, newEventDateStart.toInstant().toEpochMilli())
			put(Events.DTEND, newEventDateEnd.toInstant().toEpochMilli())
		}
		
		// Returns 0 when no calendar is found; otherwise returns the number of rows that matched
		// the old title and start.
		val calendarId = findCalendarId() ?: return 0
		
		return context.contentResolver.update(
			Events.CONTENT_URI,
			values,
			"${Events.CALENDAR_ID} = ? AND ${Events.TITLE} = ? AND ${Events.DTSTART} = ?",
			arrayOf(
				calendarId.toString(),
				getEventTitle(oldEventTitle),
				oldEventDateStart.toInstant().toEpochMilli().toString()
			)
		)
	}
}
