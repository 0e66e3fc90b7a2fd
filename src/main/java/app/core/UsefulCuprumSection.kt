/*
 * Renders one section: a title from UsefulStrings.cuprum, then a row built from state.questions
 * converted to a persistent list, with onAnswerSelected passed through for selection.
 */
package app.core

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.toPersistentList

class UsefulCuprumSection(
    private val state: UsefulState,
    private val onAnswerSelected: (PopularQuestionKmpModel) -> Unit
) {
    @Composable
    fun renderSection(scope: LazyItemScope) {
        showTitleItem(text = UsefulStrings.cuprum)
        showLookingAnswersRow(state.questions.toPersistentList(), onAnswerSelected)
    }
}
