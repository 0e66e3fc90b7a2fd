/*
 * Composable helper that returns a cycle's title property unchanged as its label.
 */
package app.core

import androidx.compose.runtime.Composable
import com.core.team.pills.api.model.Cycle

object CycleTitleFormatter {
    @Composable
    fun cycleTitle(cycle: Cycle): String {
        return cycle.title
    }
}
