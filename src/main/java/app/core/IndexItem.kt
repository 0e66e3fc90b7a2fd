package app.core

import androidx.annotation.DrawableRes

/** An item of the medical card's health tab: an index card, or the mood tracker notice below them. */
sealed interface IndexItem {

    /** The card of one index: its texts, icon and the state that styles its button. */
    data class HealthTabCard(
        val type: HealthIntent,
        val title: String,
        val subtitle: String,
        val button: String,
        @DrawableRes val icon: Int,
        val indexValue: IndexValue,
    ) : IndexItem {

        /** Which index the card is, and so where a click on it leads. */
        enum class HealthIntent {
            HEALTH_INDEX,
            ANXIETY_LEVEL,
        }
    }

    /** The mood tracker notice. */
    data object HealthTabNotice : IndexItem
}

/** The index card a click names, as the health tab's view model takes it. */
typealias IndexCardType = IndexItem.HealthTabCard.HealthIntent
