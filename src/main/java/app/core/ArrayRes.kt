package app.core

/** String arrays (R.array) under the names the screens use. */
object ArrayRes {
    const val app_guide_details_body = R.array.app_guide_details_body
    const val online_body_check_body = R.array.online_body_check_body
}
