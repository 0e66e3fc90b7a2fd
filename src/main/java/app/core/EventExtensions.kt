/*
 * Maps each event type to its theme colour, icon, optional badge image and status background, and
 * builds a status title from an event's type and date. The colour, image, background and title
 * functions are composables, so they can be called only from composition, where the theme colours
 * and string resources are read.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

@Composable
fun EventType.color(): Color {
    return when (this) {
        EventType.Telemed -> AppThemeColors.current.eventTelemed
        EventType.DoctorCall -> AppThemeColors.current.eventDoctorCall
        else -> AppThemeColors.current.eventDefault
    }
}

/**
 * Every case is listed with no else branch, so a new EventType case will not compile until it gets
 * an icon here; Telemed, OfflineMed and None share the doctor icon.
 */
fun EventType.iconRes(): Int {
    return when (this) {
        EventType.Telemed -> DrawableIds.ic_doctor
        EventType.FollowUp -> DrawableIds.ic_phone
        EventType.OfflineMed -> DrawableIds.ic_doctor
        EventType.DoctorCall -> DrawableIds.ic_home
        EventType.Analysis -> DrawableIds.ic_analysis
        EventType.Examination -> DrawableIds.ic_examination
        EventType.None -> DrawableIds.ic_doctor
    }
}

@Composable
fun EventType.imageResId(): Int? {
    return when (this) {
        EventType.Telemed -> DrawableIds.ic_camera_16dp
        EventType.DoctorCall -> DrawableIds.ic_home
        EventType.OfflineMed -> DrawableIds.ic_destination
        else -> null
    }
}

@Composable
fun EventType.statusBackground(): Color {
    return when (this) {
        EventType.Telemed -> AppThemeColors.current.statusTelemedBackground
        EventType.DoctorCall -> AppThemeColors.current.statusDoctorCallBackground
        EventType.OfflineMed -> AppThemeColors.current.statusInClinicBackground
        else -> Color.Transparent
    }
}

/**
 * An in-clinic event with no date gets no title, and so does any other type not listed here: each
 * of these yields an empty string.
 */
@Composable
fun EventPresentation.title(): String {
    return when {
        type == EventType.Telemed -> stringResource(StringsIds.status_online)
        type == EventType.OfflineMed && date != null -> stringResource(StringsIds.status_in_clinic)
        type == EventType.DoctorCall -> stringResource(StringsIds.doctor_call_event_name)
        else -> ""
    }
}
