/*
 * Builds the doctor-details screen in Jetpack Compose from a view-model state.
 * TelemedDoctorDetailsScreen collects that state and picks one view: a shimmer while loading, an
 * error with retry, an empty state or nothing, or the full content. The content shows education
 * entries taken from the doctor details, then a working-experience header with pluralised years.
 * After the header comes a vertical timeline of ExperienceItem rows, where each row draws a dot
 * and a connector line down to the next entry.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Shows a localized heading with a secondary-coloured subtitle under it; the 32dp bottom padding
 * on the subtitle spaces consecutive entries apart.
 */
@Composable
fun EducationItem(
    @androidx.annotation.StringRes titleRes: Int,
    modifier: Modifier = Modifier,
    subtitle: String = ""
) {
    Column(
        modifier = modifier
            .padding(top = 10.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        headerText(stringResource(titleRes), Modifier.fillMaxWidth())

        body1Text(
            subtitle, Modifier
                .fillMaxWidth()
                .padding(top = 10.dp, bottom = 32.dp),
            color = AppTheme.colors.textSecondary
        )
    }
}

/**
 * One timeline entry: a dot beside the title, then a thin line beside the description that joins
 * this dot to the next entry's dot.
 */
@Composable
fun ExperienceItem(
    modifier: Modifier = Modifier,
    title: String = "",
    description: String = "",
    isLastItem: Boolean = false
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The dot takes 8dp padding on each side of an 8dp circle, so it spans 24dp and its
            // centre sits 12dp from the start; the 1dp connector below it covers 11–12dp, right
            // under that centre.
            Box(
                modifier = Modifier
                    .padding(8.dp)
                    .size(8.dp)
                    .background(
                        color = AppTheme.colors.accent,
                        shape = CircleShape
                    )
            )

            headerText(title, Modifier
                .fillMaxWidth()
                .padding(start = 16.dp))
        }

        // IntrinsicSize.Max gives this row the height of its tallest child. Without it, the
        // Spacer's fillMaxHeight would meet the unbounded height of the scrolling parent and the
        // line would not stretch along the description.
        Row(modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            Spacer(modifier = Modifier
                .padding(start = 11.dp)
                .fillMaxHeight()
                .width(1.dp)
                .background(
                    color = if (isLastItem) AppTheme.colors.background else AppTheme.colors.lineRegular
                ))

            // The connector ends at 12dp, and 27dp more starts the description at 39dp, about
            // level with the title at 24 + 16 = 40dp.
            body1Text(description, Modifier
                .fillMaxWidth()
                .padding(start = 27.dp, top = 8.dp, bottom = 32.dp),
                color = AppTheme.colors.textSecondary)
        }
    }
}

@Composable
fun TelemedDoctorDetailsContent(
    uiState: TelemedDoctorDetailsUiState,
    modifier: Modifier = Modifier
) {
    val experienceItems = uiState.experienceItems
    val doctorDetails = uiState.doctorDetails
    val doctorExperience = uiState.doctorExperience
    // Null when no experience data is present, which hides the whole experience section below.
    val yearsEmployed = doctorExperience?.totalYear

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (doctorDetails != null) {
            // Specialty is skipped only when empty, but clinic name and specialization are skipped
            // only when null, so an empty string for either still draws a heading with a blank
            // subtitle.
            if (doctorDetails.specialty.isNotEmpty()) {
                EducationItem(
                    titleRes = StringRes.doctor_sphere,
                    subtitle = doctorDetails.specialty
                )
            }

            if (doctorDetails.clinicName != null){
                EducationItem(
                    titleRes = StringRes.doctor_institution,
                    subtitle = doctorDetails.clinicName
                )
            }

            if (doctorDetails.specialization != null){
                EducationItem(
                    titleRes = StringRes.doctor_courses,
                    subtitle = doctorDetails.specialization
                )
            }
        }

        // Both a non-empty list and a known year count are required, so there is never a years
        // header without entries, or entries without a header.
        if (experienceItems.isNotEmpty() && yearsEmployed != null) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp, bottom = 34.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                headerText(stringResource(StringRes.doctor_working_experience))
                // The year count is passed twice, once to choose the plural form and once as the
                // format argument. For 5, the form for 5 is chosen and "5" is filled in.
                headerText(
                    LocalContext.current.resources.getQuantityString(
                        PluralRes.plurals_years,
                        yearsEmployed,
                        yearsEmployed
                    ),
                    Modifier.padding(start = 8.dp),
                    color = AppTheme.colors.accent
                )
            }

            experienceItems.forEach { item ->
                ExperienceItem(
                    title = item.item.datesEmployed,
                    description = item.item.positionAndOrganization,
                    isLastItem = item.isLastItem
                )
            }
        }
    }
}

@Composable
fun TelemedDoctorDetailsScreen(
    viewModel: DoctorDetailsViewModel,
    modifier: Modifier = Modifier
) {
    // Collection follows the lifecycle, so state updates are not gathered while the screen is
    // below the started state.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // Branch order sets priority: the loading skeleton wins over an error, and an error wins over
    // the empty check. Retry calls loadDoctor again.
    when {
        uiState.skeleton -> TelemedDoctorDetailsShimmer()
        uiState.error.isNotEmpty() -> {
            ErrorState(
                onRetry = viewModel::loadDoctor,
                title = stringResource(StringRes.telemed_doctor_details_error_title),
                message = uiState.error
            )
        }
        // With no details and no experience, the emptyStateShowed flag decides between the
        // empty-state view and drawing nothing at all.
        uiState.experienceItems.isEmpty() && uiState.doctorDetails == null -> {
            if (uiState.emptyStateShowed) {
                EmptyState()
            } else {
                // не рисуем ничего
            }
        }
        else -> TelemedDoctorDetailsContent(uiState, modifier)
    }
}
