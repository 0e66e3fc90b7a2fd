package app.core;

import java.util.Locale;

/**
 * The locale in which the app shows dates, numbers and text. Kotlin callers read it as
 * {@code locale} or {@code getLocale()}.
 */
public interface LocaleProvider {
    Locale getLocale();
}
