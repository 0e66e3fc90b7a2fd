/*
 * Lays out a full-screen survey introduction: a centered image, title and description in an upper
 * block, and two full-width buttons in a lower block that report taps through the caller's
 * callbacks. Both callbacks default to no-ops, so the screen can be shown without wiring them.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Screen shown when survey has to be answered - introduction to survey */
@Composable
fun TelemedSurveyScreen(
  modifier: Modifier = Modifier,
  onAnswerNow: () -> Unit = {},
  onAnswerLater: () -> Unit = {}
) {
  // SpaceBetween pushes the text block to the top and the button block to the bottom of the full
  // height.
  Column(
    modifier = modifier.fillMaxSize().padding(horizontal = 16.dp),
    verticalArrangement = Arrangement.SpaceBetween,
    horizontalAlignment = Alignment.Start
  ) {
    Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // A null contentDescription marks the image as decorative, so accessibility services skip
      // it.
      Image(
        painterResource(R.drawable.survey_image),
        contentDescription = null,
        modifier = Modifier.padding(56.dp).fillMaxWidth().size(200.dp).padding(horizontal = 24.dp)
      )
      h2Text(
        text = stringResource(R.string.questions_before_consultation_title),
        modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
        textAlign = TextAlign.Center
      )
      body1Text(
        text = stringResource(R.string.questions_description_text),
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        color = AppTheme.colors.textSecondary,
        textAlign = TextAlign.Center
      )
    }

    Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // Labels come from resources and are uppercased in code; Kotlin's uppercase() uses the root
      // locale, not the device's.
      PrimaryButton(
        onClick = { onAnswerNow() },
        text = stringResource(R.string.answer_now).uppercase(),
        modifier = Modifier.fillMaxWidth()
      )
      // The bottom padding keeps the last button 16dp off the screen edge.
      PrimaryTextButton(
        text = stringResource(R.string.answer_later).uppercase(),
        onClick = { onAnswerLater() },
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 16.dp)
      )
    }
  }
}
