/*
 * Renders the screen shown when no doctors are available for a speciality. The public screen
 * builds a Scaffold with a toolbar titled with the speciality, a full-width submit button in the
 * bottom bar, and the private content composable in the body. The content gets the Scaffold's
 * inner padding, so it sits between the toolbar and the button. Clicking the button calls the view
 * model's release method, and nothing else from the view model is used here.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
private fun NotAvailableDoctorsContent(
    modifier: Modifier = Modifier,
    specialityName: String = "",
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The image takes half of the column's available height, so the heading and subtitle
        // always start below the middle.
        Image(
            painter = painterResource(id = R.drawable.ic_whisker_clock),
            contentDescription = "watch",
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.5f)
                .padding(bottom = 24.dp),
        )

        h2Text(
            text = stringResource(R.string.looking_for_appointment_time),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            textAlign = TextAlign.Center
        )
        // Lowercases only the first character so the name reads naturally inside the sentence, for
        // example "Cardiology" becomes "cardiology"; an empty name stays empty.
        val subtitleSpeciality = specialityName.replaceFirstChar { it.lowercaseChar() }
        // The adjusted speciality is passed as the format argument of the subtitle string
        // resource.
        body1Text(
            text = stringResource(
                id = R.string.subtitle_not_avaible_doctors,
                subtitleSpeciality
            ),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.textSecondary,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun NotAvailableDoctorsScreen(
    onBackPressed: () -> Unit,
    specialityName: String,
    viewModel: NotAvailableDoctorsViewModel,
) {
    val background = AppTheme.colors.background
    Scaffold(
        topBar = {
            SmallToolbar(
                onBackClick = onBackPressed,
                title = specialityName,
                backgroundColor = AppTheme.colors.background,
            )
        },
        bottomBar = {
            val padding = 16.dp + navBarBottomPadding()
            PrimaryButton(
                onClick = viewModel::release,
                text = stringResource(R.string.submit_for_appointment).uppercase(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        PaddingValues(
                            start = 16.dp,
                            end = 16.dp,
                            bottom = padding
                        )
                    )
            )
        },
        containerColor = background,
        content = { innerPadding ->
            NotAvailableDoctorsContent(modifier = Modifier.padding(innerPadding), specialityName = specialityName)
        })
}
