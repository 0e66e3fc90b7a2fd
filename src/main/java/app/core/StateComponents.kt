/*
 * Composables for loading and error placeholders. circularProgress, loaderImage and heartLoader
 * draw only the indicator and size it themselves. loader and heartLoaderBox fill the space they
 * are given and center a loader in it. errorState shows a title, a message and a round retry
 * button, and it fills the space behind them with the theme background.
 */
package app.core

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.core.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun circularProgress(
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    color: Color = AppTheme.colors.primary
) {
    // The Box takes the caller's size, but the spinner inside is fixed at 24dp and centered. With
    // size = 48.dp, this gives a 48dp box with a 24dp spinner and 12dp of space on each side.
    Box(modifier = modifier.size(size), contentAlignment = Alignment.Center) {
        // The track uses the fixed color at 12% alpha, so the unfilled ring stays faint whatever
        // color is passed in.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = color,
            strokeWidth = 2.dp,
            trackColor = Color(83, 46, 188).copy(alpha = 0.12f)
        )
    }
}

@Composable
fun loader(modifier: Modifier = Modifier) {
    // This fills all the space it is given and centers the logo; loaderImage below puts the same
    // logo where the caller's modifier places it.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(R.drawable.budu_logo_loader),
            contentDescription = "",
            modifier = Modifier.shimmer()
        )
    }
}

@Composable
fun loaderImage(modifier: Modifier = Modifier) {
    // The caller's modifier is applied to the image itself, so there is no filling or centering
    // here.
    Image(
        painter = painterResource(R.drawable.budu_logo_loader),
        contentDescription = "",
        modifier = modifier.shimmer()
    )
}

@Composable
fun errorState(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = { },
    title: String = "",
    message: String = ""
) {
    // Empty texts fall back to the default error strings
    val errorTitle = if (title.isEmpty()) stringResource(R.string.default_error_title) else title
    // Only an empty string picks the fallback, so a blank string of spaces is shown as given.
    val errorMessage = if (message.isEmpty()) stringResource(R.string.error_message_try_later) else message

    Column(
        modifier = modifier.fillMaxSize().background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        titleText(text = errorTitle)
        body1Text(
            text = errorMessage,
            modifier = Modifier.padding(top = 4.dp),
            textAlign = TextAlign.Center,
            color = AppTheme.colors.text
        )
        // Zero content padding leaves the full 44dp circle for the 30dp icon, which the button's
        // default padding would otherwise squeeze.
        OutlinedButton(
            onClick = onClick,
            modifier = Modifier.padding(top = 16.dp).size(44.dp),
            shape = CircleShape,
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = AppTheme.colors.background
            ),
            border = BorderStroke(1.dp, AppTheme.colors.border),
            contentPadding = PaddingValues(0.dp)
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_sad),
                null,
                modifier = Modifier.size(30.dp),
                tint = AppTheme.colors.text
            )
        }
    }
}

@Composable
fun heartLoader(
    modifier: Modifier = Modifier
) {
    // The composition is null until the raw resource has been parsed, so the first frames may have
    // nothing to draw.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_loading))

    LottieAnimation(
        composition = composition,
        modifier = modifier.height(62.dp).width(62.dp),
        iterations = LottieConstants.IterateForever
    )
}

@Composable
fun heartLoaderBox(
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The caller's modifier goes to the Column, not to the animation, so heartLoader keeps its
        // default 62dp size.
        heartLoader()
    }
}
