/*
 * Lays out the add-card info screen in a ConstraintLayout: an image in the top half, a title and
 * subtitle just below the midpoint guideline, and a button pinned to the bottom. Placement comes
 * from separate constraint helpers. The screen wrapper shows a loader instead while the view
 * model's router state is true.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun AddCardInfoContent(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    ConstraintLayout(modifier = modifier) {
        val (image, title, subtitle, button) = createRefs()
        // Horizontal guideline at half the layout height, used as both the image's bottom and the
        // title's top reference, so moving it shifts both.
        val imageGuideline = createGuidelineFromTop(0.5f)

        // Keyed on the guideline, so the helper is rebuilt only when the anchor differs from the
        // previous composition's.
        val imageConstraints = remember(imageGuideline) { AddCardImageConstraints(imageGuideline) }

        Image(
            painter = painterResource(id = R.drawable.ic_choco_coin),
            contentDescription = "image",
            modifier = Modifier.constrainAs(image) { imageConstraints.constrain(this) }
        )

        val titleConstraints = remember(imageGuideline) { AddCardTitleConstraints(imageGuideline) }

        h2Text(
            text = stringResource(id = R.string.add_card_title),
            modifier = Modifier.constrainAs(title) { titleConstraints.constrain(this) },
            textAlign = TextAlign.Center
        )

        // Keyed on the title reference because the subtitle hangs 8dp below the title's bottom.
        val subtitleConstraints = remember(title) { AddCardSubtitleConstraints(title) }
        body1Text(
            text = stringResource(id = R.string.add_card_subtitle),
            modifier = Modifier.constrainAs(subtitle) { subtitleConstraints.constrain(this) },
            color = AppTheme.colors.textSecondary,
            textAlign = TextAlign.Center
        )

        PrimaryButton(
            onClick = onClick,
            text = stringResource(id = R.string.add_card_continue).uppercase(),
            modifier = Modifier
                .constrainAs(button) { ButtonConstraints.constrain(this) }
                .navigationBarsPadding()
        )
    }
}

@Composable
fun AddCardInfoScreen(viewModel: AddCardInfoViewModel) {
    // Collected only while the lifecycle is at least STARTED; true means loading.
    val isLoading by viewModel.getRouterState().collectAsStateWithLifecycle()
    if (isLoading) {
        heartLoaderBox()
    } else {
        AddCardInfoContent(
            modifier = Modifier.fillMaxSize(),
            onClick = viewModel::prepareContent
        )
    }
}
