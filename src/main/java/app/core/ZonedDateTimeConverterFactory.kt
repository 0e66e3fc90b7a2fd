package app.core

import java.lang.reflect.Type
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Writes [ZonedDateTime] values of the Retrofit services' path, query and header parameters as
 * ISO-8601 with offset (2024-05-01T10:00:00+03:00), the form the backend reads.
 */
class ZonedDateTimeConverterFactory : Converter.Factory() {

    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? =
        if (type == ZonedDateTime::class.java) {
            Converter<ZonedDateTime, String> { DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(it) }
        } else {
            null
        }
}
