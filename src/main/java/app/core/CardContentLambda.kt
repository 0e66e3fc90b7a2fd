/*
 * Renders SurveyBannerBridge inside a Column and passes the stored click handler through
 * unchanged.
 */
package app.core

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class CardContentLambda(private val onClick: () -> Unit) {
    @Composable
    fun ColumnScope.renderCardContent() {
        SurveyBannerBridge(onClick)
    }
}
