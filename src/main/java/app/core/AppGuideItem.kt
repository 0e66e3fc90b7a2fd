/*
 * Pairs each app guide entry with a drawable resource and a string resource, and adds a composable
 * header for the guide list. The class is sealed, so the six objects below are its only values.
 * The header shows the guide title and subtitle from string resources and sets the spacing around
 * the title.
 */
package app.core

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.R.string as strings

/**
 * Sealed, so a `when` over guide items covers exactly these six objects; the annotations on the
 * constructor parameters let lint check that each id is a drawable or a string.
 */
sealed class AppGuideItem(
    @param:DrawableRes val iconRes: Int,
    @param:androidx.annotation.StringRes val textRes: Int,
) {
    object AskQuestion : AppGuideItem(
        iconRes = AppGuideIcons.ic_chat_appguide,
        textRes = StringRes.ask_question
    )

    object WorriedAboutSymptoms : AppGuideItem(
        iconRes = AppGuideIcons.ic_lightnings_appguide,
        textRes = StringRes.worried_about_symptoms
    )

    object DoctorsOpinion : AppGuideItem(
        iconRes = AppGuideIcons.ic_camera_appguide,
        textRes = StringRes.doctors_opinion
    )

    object HealthyLifestyle : AppGuideItem(
        iconRes = AppGuideIcons.ic_leaflet_appguide,
        textRes = StringRes.healthy_lifestyle
    )

    object OnlineBodyCheck : AppGuideItem(
        iconRes = AppGuideIcons.ic_schedule_appguide,
        textRes = StringRes.online_body_check
    )

    object HandleStress : AppGuideItem(
        iconRes = AppGuideIcons.ic_lightning_appguide,
        textRes = StringRes.to_handle_stress
    )

    /** The guide's header. */
    companion object {

        /**
         * Declared on LazyItemScope, so it can only be called inside a lazy list's item block.
         */
        @Composable
        fun LazyItemScope.content() {
            // The title gets 40 dp above and 4 dp below, which keeps the subtitle close under it;
            // the subtitle gets no modifier, only the theme's primary text colour.
            h2Text(
                text = stringResource(strings.app_guide_title),
                modifier = Modifier.padding(
                    top = 40.dp,
                    bottom = 4.dp
                ),
            )
            body1Text(
                text = stringResource(strings.app_guide_subtitle),
                color = AppTheme.colors.textPrimary
            )
        }
    }
}
