/*
 * Holds composable lambdas used as lazy-list items, an icon and the add-card tile body, for card
 * and order screens. Each one is a val on an object, so it is built once. Every caller then gets
 * the same lambda instance instead of a new one on each recomposition.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object CardAndOrdersSingletons {
    val spacerItem: @Composable() (LazyItemScope.() -> Unit) = { LazySpacer() }

    /**
     * The loading row fills the width at a fixed 114 dp height with the spinner centred, so its
     * size does not depend on the spinner.
     */
    val progressItem: @Composable() (LazyItemScope.() -> Unit) = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(114.dp),
            contentAlignment = Alignment.Center,
        ) {
            circularProgress()
        }
    }

    /**
     * A null content description marks the trash image as decorative, so accessibility services
     * skip it.
     */
    val trashIcon: @Composable() (() -> Unit) = {
        Image(
            painter = painterResource(DrawableResources.ic_trash),
            contentDescription = null,
        )
    }

    /**
     * This uses a ColumnScope receiver, so the caller's column stacks the plus image above the
     * label. The image gets 56 dp of top space, and the centred label gets 16 dp on every side.
     */
    val addCardContent: @Composable() (ColumnScope.() -> Unit) = {
        Image(
            painter = painterResource(DrawableResources.ic_plus),
            contentDescription = "addCard",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 56.dp),
        )

        body1Text(
            text = stringResource(StringResources3.add_card),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            textAlign = TextAlign.Center,
        )
    }
}
