package app.core

/** The app's resources (R), grouped by type like R, under the names the screens use. */
object UiR {
    object layout {
        const val fragment_emotion_select = R.layout.fragment_emotion_select
    }
}
