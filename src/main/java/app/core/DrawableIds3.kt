/*
 * Re-exports R.drawable and R.raw ids as compile-time constants, so screens can use them where a
 * constant is required. Each constant holds the same int as the R field it names.
 */
package app.core

/** Resource ids (R.drawable, R.raw) under the names the screens use. */
object DrawableIds3 {
    const val bg_radius_12_skeleton = R.drawable.bg_radius_12_skeleton
    const val ic_android_notificatoin_icon = R.drawable.ic_android_notificatoin_icon
    const val ic_arrow_right = R.drawable.ic_arrow_right
    const val ic_attach_file = R.drawable.ic_attach_file
    /**
     * This and the other R.raw entries point at raw resources, not drawables, so they must be
     * opened as raw resources.
     */
    const val ic_awareness = R.raw.ic_awareness
    const val ic_badge_with_one = R.drawable.ic_badge_with_one
    const val ic_block_red = R.drawable.ic_block_red
    const val ic_calendar_gray = R.drawable.ic_calendar_gray
    /**
     * These three chat icons resolve to the same ids as the matching constants in Drawable, so the
     * two objects can be used interchangeably.
     */
    const val ic_chat_error = R.drawable.ic_chat_error
    const val ic_chat_remove_message = R.drawable.ic_chat_remove_message
    const val ic_chat_resend_message = R.drawable.ic_chat_resend_message
    const val ic_check_circle_support_303 = R.drawable.ic_check_circle_support_303
    const val ic_clock = R.drawable.ic_clock
    const val ic_clock_gray = R.drawable.ic_clock_gray
    const val ic_clock_support_204 = R.drawable.ic_clock_support_204
    const val ic_close_link_color = R.drawable.ic_close_link_color
    const val ic_close_link_color_24dp = R.drawable.ic_close_link_color_24dp
    const val ic_consultation_avatar_dark = R.drawable.ic_consultation_avatar_dark
    const val ic_document = R.drawable.ic_document
    const val ic_download = R.drawable.ic_download
    const val ic_file = R.drawable.ic_file
    const val ic_fix_your_mood = R.raw.ic_fix_your_mood
    const val ic_make_notes = R.raw.ic_make_notes
    const val ic_menu = R.drawable.ic_menu
    const val ic_patch = R.drawable.ic_patch
    const val ic_plus_24dp = R.drawable.ic_plus_24dp
    const val ic_read = R.drawable.ic_read
    const val ic_triangle = R.drawable.ic_triangle
    const val ic_warning = R.drawable.ic_warning
    const val ic_whisker_clock = R.drawable.ic_whisker_clock
}
