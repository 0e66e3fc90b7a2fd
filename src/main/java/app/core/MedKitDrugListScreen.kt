/*
 * Renders a drug detail screen: a collapsing toolbar showing a drug's image, name and description
 * over a color taken from the drug itself, a scrolling list of header and drug rows, and an
 * optional bottom button. MedKitDrugListScreen collects three flows from the view model and passes
 * the row list to MedKitDrugContent, which draws each row according to its type. One background
 * color is shared by the toolbar, its expanded content and the system bars. The toolbar collapses
 * as the list scrolls, through a shared nested scroll connection.
 */
package app.core

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.toColorInt
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale

/**
 * Recomposes whenever any collected flow emits; onBackPressed is wired to both the toolbar's
 * navigation click and the close action.
 */
@Composable
fun MedKitDrugListScreen(
    viewModel: MedKitDrugListViewModel,
    onBackPressed: () -> Unit
) {
    // The errorMessage flow supplies the drug details used here (background, image URLs, name,
    // description); while it is null, every text falls back to an empty string and the color falls
    // back to the theme.
    val drugState by viewModel.errorMessage.collectAsStateWithLifecycle()
    // The isAvailable flow decides whether the bottom button is shown; lifecycle-aware collection
    // stops updates while the screen is below the started state.
    val isLoading by viewModel.isAvailable.collectAsStateWithLifecycle()
    // Rows for the list body, passed unchanged to MedKitDrugContent.
    val drugList by viewModel.sections.collectAsStateWithLifecycle()
    // The drug's own color string wins over the theme background
    val drugBackgroundColor = drugState?.background?.let { runCatching { it.toColorInt() }.getOrNull() }?.let {
        // A null, empty or malformed background falls back to the theme color.
        Color(color = it)
    } ?: AppTheme.colors.background
    // The raw density factor, for example 2.0 on a screen with twice the baseline pixel density,
    // is handed to forDensity on the image URLs; the result may be null.
    val density = LocalDensity.current.density
    val drugImageUrl = drugState?.imageUrls?.forDensity(
        density = density
    )

    // The effect below casts this context to ComponentActivity, so the screen must sit directly in
    // such an activity, or the cast throws ClassCastException.
    val context = LocalContext.current
    // Remembered across recompositions so the toolbar keeps its collapse offset; the same object
    // feeds both the Scaffold's nestedScroll and the toolbar's nestedScrollState.
    val scrollBehaviour = rememberToolbarScrollBehavior()

    // Tint the system bars with the screen's background color
    DisposableEffect(drugBackgroundColor) {
        (context as ComponentActivity).enableEdgeToEdgeWithStyle(
            color = drugBackgroundColor.toArgb(),
            darkStyle = false,
        )

        // Keyed on the color, the effect runs again whenever it changes, so the bars follow
        // drugState once it loads. Nothing is restored on dispose.
        onDispose {}
    }

    // statusBarsPadding keeps the whole layout below the status bar, because edge-to-edge drawing
    // otherwise lets content extend beneath it.
    Scaffold(
        modifier = Modifier
            .nestedScroll(scrollBehaviour.connection)
            .statusBarsPadding(),
        topBar = {
            CollapsingToolbar(
                modifier = Modifier.background(drugBackgroundColor),
                navigationIcon = null,
                onNavigationClick = onBackPressed,
                actions = {
                    IconButton(
                        onClick = { onBackPressed() },
                        modifier = Modifier.size(56.dp),
                        content = {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = null,
                            )
                        },
                    )
                },
                additionalContent = {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(drugBackgroundColor),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // A null image URL becomes an empty model string rather than null.
                        AvatarImage(
                            model = drugImageUrl ?: "",
                            contentDescription = null,
                            modifier = Modifier.size(
                                size = 200.dp
                            )
                        )
                        // The name appears both here in the expanded header and as the collapsed
                        // toolbar title.
                        h1Text(
                            text = drugState?.name ?: "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 16.dp,
                                    end = 16.dp,
                                    bottom = 24.dp,
                                ),
                        )
                        Body2Text(
                            text = drugState?.description ?: "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 16.dp,
                                    end = 16.dp,
                                    bottom = 24.dp,
                                ),
                        )
                    }
                },
                title = drugState?.name ?: "",
                nestedScrollState = scrollBehaviour,
                containerColor = drugBackgroundColor,
            )
        },
        bottomBar = {
            if (isLoading) {
                // The label is upper-cased with Locale.ROOT, so the result does not depend on the
                // device language (the Turkish dotted i, for example). The bottom padding is 16.dp
                // plus navBarBottomPadding(), and a click calls openFeedback on the view model.
                PrimaryButton(
                    text = stringResource(
                        id = AppStrings.availability_and_prices
                    ).uppercase(
                        locale = Locale.ROOT
                    ),
                    onClick = { viewModel.openFeedback() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            paddingValues = PaddingValues(
                                start = 16.dp,
                                end = 16.dp,
                                bottom = 16.dp + navBarBottomPadding(),
                            )
                        )
                )
            }
        },
        containerColor = AppTheme.colors.background,
        contentColor = AppTheme.colors.background,
        content = { paddingValues ->
            MedKitDrugContent(
                values = paddingValues,
                rows = drugList,
            )
        }
    )
}

/**
 * Draws the body list. The Scaffold padding is applied as content padding, so the first and last
 * rows start clear of the bars while scrolling content can still pass beneath them.
 */
@Composable
private fun MedKitDrugContent(
    values: PaddingValues,
    rows: List<DrugListRow>
) {
    // Rows are given without keys, so list items are identified by their position.
    LazyColumn(
        contentPadding = values,
        content = {
            items(rows) { row ->
                when (row) {
                    is DrugListRow.DrugRow -> {
                        // Each drug row has 16.dp padding on every side and ends with a 1.dp
                        // divider 16.dp below its name.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    all = 16.dp,
                                )
                        ) {
                            Body2Text(
                                text = row.name,
                                modifier = Modifier.fillMaxWidth(),
                            )
                            // Divider under each drug
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        top = 16.dp,
                                    )
                                    .height(
                                        height = 1.dp,
                                    )
                                    .background(
                                        color = AppTheme.colors.divider,
                                    )
                            )
                        }
                    }
                    is DrugListRow.HeaderRow -> {
                        // Headers use BodyText with 22.dp vertical padding and no divider, so only
                        // their styling sets them apart from drug rows.
                        BodyText(
                            text = row.title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = 16.dp,
                                    vertical = 22.dp,
                                )
                        )
                    }
                }
            }
        }
    )
}
