package app.core

/** The app's style resources that code passes where a theme is asked for. */
object ThemeAttributes {
    /** Light alert dialogs. */
    const val LightDialogTheme = R.style.LightDialogTheme

    /** The time picker of the reminders and pill courses. */
    const val AppMaterialTimePickerTheme = R.style.AppMaterialTimePickerTheme
}

/** ThemeAttributes under the name some screens use. */
typealias UiStyles = ThemeAttributes
