/*
 * Holds the consultation date and time screen state; the defaults describe an empty screen that is
 * not loading, with a picker index of -1.
 */
package app.core

import java.time.ZonedDateTime

data class TelemedDateTimeUiState(
    val uiModels: List<ConsultationTimeUiModel> = listOf(),
    val emptyStateShowed: Boolean = false,
    val skeletonShowed: Boolean = false,
    val error: String = "",
    val calendar: Pair<List<ZonedDateTime>, ZonedDateTime?> = listOf<ZonedDateTime>() to null,
    val currentSelectedDate: String = "",
    val datePickerIndex: Int = -1,
    val timeItems : List<TelemedDateItem> = listOf(),
    val loading: Boolean = false,
)
