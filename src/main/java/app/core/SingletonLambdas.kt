/*
 * Keeps one shared composable lambda that renders the mood tracker content.
 */
package app.core

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

internal object SingletonLambdas {
    val moodTrackerLambda: @Composable ColumnScope.() -> Unit = {
        MoodTrackerContent.run { renderContent() }
    }
}
