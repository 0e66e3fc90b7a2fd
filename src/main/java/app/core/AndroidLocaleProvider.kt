package app.core

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/** [LocaleProvider] giving the first locale of [context]'s current configuration. */
class AndroidLocaleProvider(private val context: Context) : LocaleProvider {
    override fun getLocale(): Locale =
        ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()
}
