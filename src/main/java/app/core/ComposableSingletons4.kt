/*
 * Holds two composable lambdas created once in the companion, so every use shares one instance.
 */
package app.core

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

class ComposableSingletons4 {
    companion object {
        val instance = ComposableSingletons4()

        val closeIconContent = composableLambdaInstance(
            612463176,
            false,
            @Composable { CloseIconContent.drawCloseIcon() }
        )

        /**
         * The lambda receives the LazyItemScope and calls the extension on it through
         * with(ReminderItemContent).
         */
        val reminderItemContent = composableLambdaInstance(
            -1020924098,
            false,
            @Composable { item: LazyItemScope ->
                with(ReminderItemContent) {
                    item.drawReminderItem()
                }
            }
        )
    }
}
