// The device's calendar for ./run and the tests: Robolectric has no calendar provider. This one
// answers CalendarContract's calendars, events and reminders (the tables and columns the app
// reads and writes) from an in-memory SQLite database that holds one calendar of the user's.
package stub.device

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.CalendarContract
import org.robolectric.Robolectric

class DeviceCalendar : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT)")
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, eventLocation TEXT)")
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)")
        db.insert("calendars", null, ContentValues().apply { put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Личный") })
        return true
    }

    /** calendars, events or reminders: the table is the URI's first segment. */
    private fun table(uri: Uri) = uri.pathSegments.first()

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
        db.query(table(uri), projection, selection, args, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = db.insert(table(uri), null, values)
        if (table(uri) == "events") println("  device: calendar event ${values?.getAsString(CalendarContract.Events.TITLE)}")
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) =
        db.update(table(uri), values, selection, args)

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = db.delete(table(uri), selection, args)

    override fun getType(uri: Uri): String? = null

    companion object {
        /** Registers an empty calendar (but for the user's own) as the device's calendar provider. */
        fun install(): DeviceCalendar = Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)
    }
}
