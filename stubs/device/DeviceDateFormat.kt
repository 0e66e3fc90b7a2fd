// The device's best date patterns, for ./run and the tests. ICU's best pattern for a skeleton can
// use the stand-alone letters c (weekday) and L (month), as Russian's "ccc, dd MMM" does. Android's
// SimpleDateFormat reads them, but Robolectric runs the JVM's, which refuses them, so a date picker
// built on such a pattern stopped the app. This shadow (robolectric.properties) gives ICU's pattern
// with those letters in their format forms, E and M, outside quoted text.
package stub.device

import android.icu.text.DateTimePatternGenerator
import android.text.format.DateFormat
import java.util.Locale
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(DateFormat::class)
class DeviceDateFormat {
    companion object {
        @JvmStatic
        @Implementation
        fun getBestDateTimePattern(locale: Locale, skeleton: String): String {
            var quoted = false
            return DateTimePatternGenerator.getInstance(locale).getBestPattern(skeleton).map { letter ->
                if (letter == '\'') quoted = !quoted
                when {
                    quoted -> letter
                    letter == 'c' -> 'E'
                    letter == 'L' -> 'M'
                    else -> letter
                }
            }.joinToString("")
        }
    }
}
