package app.core

import androidx.room.TypeConverter
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Stores a ZonedDateTime as ISO text with its offset and zone id, so reading it back gives the
 * same instant in the same zone. Null stays null both ways.
 */
class ZonedDateTimeConverter {

    @TypeConverter
    fun toDbValue(value: ZonedDateTime?): String? =
        value?.format(DateTimeFormatter.ISO_ZONED_DATE_TIME)

    @TypeConverter
    fun fromDbValue(value: String?): ZonedDateTime? =
        value?.let { ZonedDateTime.parse(it, DateTimeFormatter.ISO_ZONED_DATE_TIME) }
}
