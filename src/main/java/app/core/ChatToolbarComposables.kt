/*
 * Holds two shared composable lambdas: one draws an optional one-line toolbar title inside an
 * animated-visibility scope, and the other renders a Chat with a fixed support title and subtitle.
 */
package app.core

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$ChatToolbarCommonViewKt` {

    val `lambda-1`: @Composable AnimatedVisibilityScope.(String?) -> Unit = { title: String? ->
        if (title != null) {
            // A null or blank title draws nothing, so a title of "  " leaves the slot empty.
            if (title.isNotBlank()) {
                Text(
                    text = title,
                    modifier = Modifier.padding(end = 16.dp),
                    color = appColors().titleColor,
                    maxLines = 1,
                    style = titleTextStyle,
                )
            }
        }
    }

    val `lambda-2`: @Composable () -> Unit = {
        Chat(title = "Чат поддержки", subTitle = "Вам пишет оператор")
    }
}
