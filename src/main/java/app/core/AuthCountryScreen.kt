/*
 * Renders the country picker: it collects the view model's screen state and shows a shimmer
 * placeholder, an error view with retry, or a scrolling list of countries. Taps on a row go back
 * to the view model's click handler. Each row picks its flag image using the device's pixel
 * density. Loading wins over error and error wins over content, so a state that is neither loading
 * nor failed but holds an empty list shows nothing under the toolbar.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.core.CountryCodeKmpModel
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@Composable
internal fun AuthCountryScreen(
    viewModel: AuthCountryViewModel,
    onBackPressed: () -> Unit
) {
    // Collection follows the lifecycle, so state updates stop reaching the screen while it is not
    // at least started.
    val state = viewModel.screenState().collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            SmallToolbar(
                title = stringResource(AuthStringResources.pick_country),
                onBackClick = onBackPressed,
                modifier = Modifier.fillMaxWidth(),
                backButtonTint = ColorFilter.tint(color = AppTheme.colors.accent)
            )
        },
        containerColor = AppTheme.colors.background,
        content = { paddings ->
            when {
                // The order of these branches sets the priority: while isLoading is true, any
                // error message or list is ignored.
                state.value.isLoading -> AuthCountryShimmer()
                // An empty errorMessage means no error; retrying calls loadCountries directly on
                // the view model.
                state.value.errorMessage.isNotEmpty() -> errorState(
                    message = state.value.errorMessage,
                    onClick = viewModel::loadCountries
                )
                // Converting to an immutable list lets Compose treat the parameter as stable; the
                // copy is made again on each recomposition of this branch.
                state.value.countries.isNotEmpty() -> AuthCountryContent(
                    values = paddings,
                    countries = state.value.countries.toImmutableList(),
                    onCountryClick = viewModel::onCountryClicked,
                )
            }
        }
    )
}

@Composable
private fun AuthCountryShimmer() {
    val colors: Color = AppTheme.colors.shimmerColor
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, end = 16.dp, top = 40.dp)
            .shimmer(),
        verticalArrangement = Arrangement.spacedBy(48.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Twelve placeholder rows, each with a wide bar and a narrow bar, mirror the name and
        // phone-code layout of CountryItem.
        repeat(12) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Spacer(
                    modifier = Modifier
                        .size(156.dp, 16.dp)
                        .background(colors, shape = RoundedCornerShape(20.dp)),
                )
                Spacer(
                    modifier = Modifier
                        .size(28.dp, 16.dp)
                        .background(colors, shape = RoundedCornerShape(20.dp)),
                )
            }
        }
    }
}

@Composable
private fun AuthCountryContent(
    countries: ImmutableList<CountryCodeKmpModel>,
    onCountryClick: (CountryCodeKmpModel) -> Unit = {},
    values: PaddingValues = PaddingValues(),
) = LazyColumn(
    modifier = Modifier
        .fillMaxSize()
        .background(color = AppTheme.colors.background)
        .padding(values)
) {
    // Items are addressed by index with no keys, so a reordered list keeps item state by position
    // rather than by country; every item shares the same null content type.
    items(
        count = countries.size,
        contentType = { null },
    ) {
        CountryItem(
            country = countries[it],
            onCountryClick = onCountryClick
        )
    }
}

@Composable
private fun CountryItem(
    country: CountryCodeKmpModel,
    onCountryClick: (country: CountryCodeKmpModel) -> Unit
) {
    val context = LocalContext.current
    // The density is a scale factor, for example 2.0 on a screen with twice the baseline pixels
    // per dp, and is handed to flagUrls.bestFor to choose which flag URL to load.
    val density = context.resources.displayMetrics.density

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickableWithRipple {
                // The whole 64dp row is the touch target, not just the text.
                onCountryClick(country)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AvatarImage(
            model = country.flagUrls.bestFor(density),
            contentDescription = "flag",
            modifier = Modifier
                .padding(start = 16.dp)
                .size(24.dp),
            contentScale = ContentScale.FillBounds,
        )

        // The weight with fill set to true gives the name all remaining width, which pushes the
        // phone code against the right edge.
        body1Text(
            text = country.countryName,
            modifier = Modifier
                .padding(start = 16.dp)
                .weight(1f, true),
        )
        // The phone code has no weight, so it keeps its natural width and long country names are
        // the part that gets squeezed.
        body1Text(
            text = country.phoneCode,
            modifier = Modifier
                .padding(end = 16.dp),
            color = AppTheme.colors.textSecondary
        )
    }
}
