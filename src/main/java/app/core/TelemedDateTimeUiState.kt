package app.core

import java.time.LocalDate

/**
 * Every field has a default, so the initial state needs no arguments. datePickerIndex starts at
 * -1.
 */
data class TelemedDateTimeUiState(
    val uiModels: List<Any> = listOf(),
    val emptyStateShowed: Boolean = false,
    val skeletonShowed: Boolean = false,
    val error: String = "",
    val calendar: Pair<List<Any>, LocalDate?> = listOf<Any>() to null,
    val currentSelectedDate: String = "",
    val datePickerIndex: Int = -1,
    val timeItems : List<Any> = listOf(),
    val loading: Boolean = false,
)
