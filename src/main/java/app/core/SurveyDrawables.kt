package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object SurveyDrawables {
    const val ic_analyses = R.drawable.ic_analyses
    const val ic_health_card = R.drawable.ic_health_card
}
