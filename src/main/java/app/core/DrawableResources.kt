package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object DrawableResources {
    const val ic_aids = R.drawable.ic_aids
    const val ic_arrow_right = R.drawable.ic_arrow_right
    const val ic_external = R.drawable.ic_external
    const val ic_plus = R.drawable.ic_plus
    const val ic_trash = R.drawable.ic_trash
    const val ic_trial_expired = R.drawable.ic_trial_expired
}
