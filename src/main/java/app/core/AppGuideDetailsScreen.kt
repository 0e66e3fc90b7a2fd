/*
 * Renders a guide's detail screen by collecting two view model flows with lifecycle awareness: the
 * uiState flow supplies the guide info and the events flow supplies the screen state. A Scaffold
 * always shows the back toolbar. The bottom buttons and the scrolling content appear only in the
 * Content state, the Loading state shows the loader, and any other value, null included, leaves
 * the body empty. Both buttons forward clicks straight to the view model, and two private
 * extension helpers cast the raw State values to their expected types.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

object AppGuideDetailsScreen {

    /**
     * The caller's modifier goes to the Scaffold only, and onBack defaults to a no-op, so the
     * toolbar back button does nothing unless a handler is passed.
     */
    @Composable
    fun AppGuideDetailsUi(
        viewModel: BaseScreenViewModel,
        modifier: Modifier = Modifier,
        onBack: () -> Unit = {}
    ) {
        // This collected value is only read through details(), so the uiState flow must emit
        // AppGuideInfo or null.
        val uiState = viewModel.uiState.collectAsStateWithLifecycle()
        // The screen state that picks the bottom bar and body comes from this events flow, read
        // through uiState().
        val screenState = viewModel.events.collectAsStateWithLifecycle()
        Scaffold(
            modifier = modifier,
            topBar = {
                SmallToolbar(
                    onBackClick = onBack,
                    backButtonTint = ColorFilter.tint(AppTheme.colors.primary),
                )
            },
            bottomBar = {
                // The buttons are only shown once the content is loaded
                if (screenState.uiState() == ScreenState4.Content) {
                    // The details can still be null here, in which case the bottom bar renders as
                    // an empty padded column.
                    bottomBar(viewModel, uiState.details())
                }
            },
            containerColor = AppTheme.colors.background,
            content = { padding ->
                when (screenState.uiState()) {
                    // The 16dp horizontal padding is applied before the Scaffold's inner padding,
                    // so both insets add up instead of one replacing the other.
                    ScreenState4.Content -> content(
                        uiState.details(),
                        Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp)
                            .padding(padding)
                    )
                    // The loader is given neither the Scaffold padding nor any modifier.
                    ScreenState4.Loading -> loader()
                    else -> {}
                }
            },
        )
    }

    /**
     * The bottom padding adds navBarBottomPadding() to a fixed 16dp. For example, a 24dp inset
     * gives 40dp, so the buttons clear the navigation bar.
     */
    @Composable
    private fun bottomBar(viewModel: BaseScreenViewModel, details: AppGuideInfo?) {
        Column(
            modifier = Modifier.padding(
                start = 16.dp,
                top = 0.dp,
                end = 16.dp,
                bottom = 16.dp + navBarBottomPadding()
            ),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            details?.let {
                // The primary button appears only when mainButtonText is non-null and calls
                // onStop, not onStart.
                it.mainButtonText?.let { text ->
                    BuduButton(
                        text = text.uppercase(),
                        onClick = viewModel::onStop,
                        modifier = Modifier.fillMaxWidth(),
                        containerColor = AppTheme.colors.primary,
                    )
                }
                // The secondary button also appears only when its text is non-null and calls
                // onStart. Its test tag lets UI tests find it.
                it.additionalButtonText?.let { text ->
                    BuduTextButton(
                        text = text.uppercase(),
                        onClick = viewModel::onStart,
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("GuideDetailsAdditionalButton"),
                        textColor = AppTheme.colors.primary,
                        contentColor = AppTheme.colors.primary
                    )
                }
            }
        }
    }

    /**
     * Null details produce an empty LazyColumn that keeps only its 16dp bottom padding.
     */
    @Composable
    private fun content(
        details: AppGuideInfo?,
        modifier: Modifier = Modifier
    ) {
        LazyColumn(
            modifier = modifier,
            contentPadding = PaddingValues(bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            details?.let {
                // The image, title, description and subtitle sit in a single lazy item, so they
                // compose and scroll as one block above the body lines.
                item {
                    // The 200dp square box limits the image. With an imageHeight of 120 the image
                    // is centred in the box, and a larger value is held to the box's 200dp.
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier.size(200.dp)
                    ) {
                        Image(
                            painter = painterResource(id = details.imageDrawableRes),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(it.imageHeight.dp)
                        )
                    }
                    h2Text(
                        modifier = Modifier
                            .padding(bottom = 4.dp)
                            .fillMaxWidth(),
                        text = details.title,
                        textAlign = TextAlign.Start
                    )
                    body1Text(
                        modifier = Modifier.padding(bottom = 20.dp),
                        text = details.titleDescription,
                        textAlign = TextAlign.Start
                    )
                    subtitle1Text(
                        modifier = Modifier
                            .padding(bottom = 4.dp)
                            .fillMaxWidth(),
                        text = details.subtitle,
                        textAlign = TextAlign.Start
                    )
                }
                // Each body string becomes its own lazy item with 12dp top spacing. An empty list
                // shows only the header block.
                items(it.body) { text ->
                    ItemText(
                        text = text,
                        color = AppTheme.colors.primary,
                        modifier = Modifier.padding(top = 12.dp)
                    )
                }
            }
        }
    }

    /**
     * A null value passes through the cast, while a value of any other type throws
     * ClassCastException when read during composition.
     */
    @Suppress("UNCHECKED_CAST")
    private fun State<Any?>.details(): AppGuideInfo? =
        value as AppGuideInfo?

    @Suppress("UNCHECKED_CAST")
    private fun State<Any?>.uiState(): ScreenState4? =
        value as ScreenState4?
}
