/*
 * Renders an onboarding screen that fades in after a short delay, with a back-arrow toolbar, three
 * stacked text blocks, and a bottom area holding a background image with a button over it.
 * OnboardingScreen owns the visibility flag and the fade animation, and builds a Scaffold whose
 * body is OnboardingContent. The Scaffold's inner padding is passed down so the texts are not
 * hidden under either bar. The toolbar arrow and the bottom button both call the same onBack
 * callback, which does nothing by default.
 */
package app.core

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

@Composable
fun OnboardingContent(
    modifier: Modifier = Modifier
) {
    // The start inset is twice the end inset. The bottom adds nothing because the caller's
    // modifier already carries the Scaffold padding that clears the bottom bar.
    val startPadding = 16.dp
    val topPadding = 8.dp
    val endPadding = 8.dp
    val bottomPadding = 0.dp
    Column(
        modifier = modifier.padding(
            start = startPadding,
            top = topPadding,
            end = endPadding,
            bottom = bottomPadding
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Turning off includeFontPadding removes the platform's extra font padding, so the 28sp
        // line height alone sets the vertical spacing of each text.
        Text(
            text = stringResource(UiStrings.main_onboarding_title),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.textColor,
            style = TextStyle(
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = appFontFamily,
                letterSpacing = 0.8.sp,
                lineHeight = 28.sp,
                platformStyle = PlatformTextStyle(includeFontPadding = false)
            )
        )
        Text(
            text = stringResource(UiStrings.main_onboarding_subtitle),
            modifier = Modifier.padding(top = 20.dp),
            color = AppTheme.colors.textColor,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Light,
                fontFamily = appFontFamily,
                letterSpacing = 0.8.sp,
                lineHeight = 28.sp,
                platformStyle = PlatformTextStyle(includeFontPadding = false)
            )
        )
        // The extra 4dp start padding puts the description 20dp from the column's outer edge (16 +
        // 4), indented relative to the title and subtitle.
        Text(
            text = stringResource(UiStrings.main_onboarding_description),
            modifier = Modifier.padding(
                start = 4.dp,
                top = 20.dp
            ),
            color = AppTheme.colors.textColor,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Light,
                fontFamily = appFontFamily,
                letterSpacing = 0.8.sp,
                lineHeight = 28.sp,
                platformStyle = PlatformTextStyle(includeFontPadding = false)
            )
        )
    }
}

@Composable
fun OnboardingScreen(onBack: () -> Unit = {}) {
    // The flag starts false, so the first frame shows nothing. remember keeps the flag across
    // recompositions, so the fade is not restarted.
    val visible = remember { mutableStateOf(value = false) }
    // Show the screen shortly after the first composition so it fades in
    LaunchedEffect(
        key1 = Unit,
        block = {
            delay(timeMillis = 200L)
            visible.value = true
        }
    )
    // Content here is composed only while visible is true. Once the flag flips after 200 ms, the
    // enter transition runs from alpha 0.
    AnimatedVisibility(
        visible = visible.value,
        modifier = Modifier.fillMaxSize(),
        enter = fadeIn(
            animationSpec = keyframes {
                // With no intermediate keyframes, the fade spans one second, ending about 1.2 s
                // after the screen first composes (200 ms delay plus 1000 ms).
                durationMillis = 1000
            },
            initialAlpha = 0.0f
        ),
        exit = fadeOut(targetAlpha = 0.0f)
    ) {
        // The image sets the Box's height from its own size at full width. The button is drawn on
        // top of it, pinned to the bottom edge with 16dp on all sides. navigationBarsPadding lifts
        // both above the system navigation bar.
        val bottomBarContent: @Composable () -> Unit =
            {
                Box(
                    modifier = Modifier.fillMaxWidth().navigationBarsPadding(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painter = painterResource(
                            id = CollapseIcons.onboarding_background
                        ),
                        contentDescription = "",
                        modifier = Modifier.fillMaxWidth()
                    )
                    PrimaryButton(
                        onClick = onBack,
                        text = stringResource(UiStrings.main_onboarding_button),
                        modifier = Modifier.align(alignment = Alignment.BottomCenter)
                            .fillMaxWidth().padding(16.dp),
                        containerColor = AppTheme.colors.buttonColor
                    )
                }
            }
        // Scaffold measures the top and bottom bars and hands their sizes to content as
        // paddingValues.
        Scaffold(
            topBar = {
                SmallToolbar(
                    modifier = Modifier.fillMaxWidth(),
                    leadingContent = {
                        IconButton(
                            onClick = remember(onBack) { { onBack() } },
                            modifier = Modifier.size(56.dp)
                        ) {
                            // A null contentDescription gives the arrow no spoken label of its
                            // own.
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    }
                )
            },
            bottomBar = bottomBarContent,
            containerColor = AppTheme.colors.backgroundColor,
            content = { paddingValues ->
                OnboardingContent(modifier = Modifier.padding(paddingValues))
            }
        )
    }
}
