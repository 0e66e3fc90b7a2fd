/*
 * Renders the meditations section: a title from UsefulStrings.meditations, then a row of
 * state.meditationItems converted to a persistent list.
 */
package app.core

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.toPersistentList

class UsefulMeditationsSection(
    private val state: UsefulState
) {
    @Composable
    fun renderMeditations(scope: LazyItemScope) {
        showTitleItem(text = UsefulStrings.meditations)
        showMeditationRow(state.meditationItems.toPersistentList())
    }
}
