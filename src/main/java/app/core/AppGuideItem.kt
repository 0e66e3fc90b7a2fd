package app.core

import androidx.annotation.DrawableRes

/**
 * Sealed, so a `when` over the subclasses is exhaustive. Each singleton pairs one drawable
 * resource with one string resource.
 */
sealed class AppGuideItem(
    @param:DrawableRes val iconRes: Int,
    @param:androidx.annotation.StringRes val textRes: Int,
) {
    object ASK_QUESTION : AppGuideItem(
        iconRes = AppGuideIcons.ic_chat_appguide,
        textRes = StringRes.ask_question
    )

    object WORRIED_ABOUT_SYMPTOMS : AppGuideItem(
        iconRes = AppGuideIcons.ic_lightnings_appguide,
        textRes = StringRes.worried_about_symptoms
    )

    object DOCTORS_OPINION : AppGuideItem(
        iconRes = AppGuideIcons.ic_camera_appguide,
        textRes = StringRes.doctors_opinion
    )

    object HEALTHY_LIFESTYLE : AppGuideItem(
        iconRes = AppGuideIcons.ic_leaflet_appguide,
        textRes = StringRes.healthy_lifestyle
    )

    object ONLINE_BODY_CHECK : AppGuideItem(
        iconRes = AppGuideIcons.ic_schedule_appguide,
        textRes = StringRes.online_body_check
    )

    object HANDLE_STRESS : AppGuideItem(
        iconRes = AppGuideIcons.ic_lightning_appguide,
        textRes = StringRes.to_handle_stress
    )
}
