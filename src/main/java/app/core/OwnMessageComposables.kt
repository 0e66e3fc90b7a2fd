/*
 * Holds a reassignable composable lambda that shows AnswerFileButton inside a ColumnScope.
 */
package app.core

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object OwnMessageComposables {
    var lambda1: @Composable ColumnScope.() -> Unit = {
        AnswerFileButton()
    }
}
