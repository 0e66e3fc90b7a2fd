package app.core

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object AppGuideItem {

    @Composable
    fun LazyItemScope.content() {
        // The title gets 40dp above and 4dp below; the subtitle adds no padding of its own.
        h2Text(
            text = stringResource(strings.app_guide_title),
            modifier = Modifier.padding(
                top = 40.dp,
                bottom = 4.dp
            ),
        )
        body1Text(
            text = stringResource(strings.app_guide_subtitle),
            color = AppTheme.colors.textPrimary()
        )
    }
}
