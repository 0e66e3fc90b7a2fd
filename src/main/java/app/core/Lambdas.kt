/*
 * Holds one reusable composable Column lambda that draws the watch-policy row.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope

object Lambdas {
    val watchPolicyRowLambda: @Composable ColumnScope.() -> Unit = {
        WatchPolicyRowContent.apply {
            renderWatchPolicyRow()
        }
    }
}
