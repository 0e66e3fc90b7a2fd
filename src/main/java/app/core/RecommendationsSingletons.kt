package app.core

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Holds two composable lambdas used as lazy list items. The first shows the empty-recommendations
 * text with 16 dp side padding and 12 dp top padding. The second adds blank space as tall as the
 * bottom system-bar inset, so the last item can scroll clear of the bars.
 */
internal object RecommendationsSingletons {
  var lambda1: @Composable LazyItemScope.() -> Unit = @Composable {
      val modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 16.dp)
      body2Text(stringResource(HealthIndexStrings.recommendation_empty_list), modifier = modifier)
  }

  var lambda2: @Composable LazyItemScope.() -> Unit = @Composable {
      Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
  }
}
