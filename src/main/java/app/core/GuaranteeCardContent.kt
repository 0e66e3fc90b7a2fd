/*
 * Composes a guarantee letter's card from its model and the card's current status, which picks
 * both the action label and whether a spinner shows.
 */
package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * A guarantee letter's card: the clinic, the letter's number and term, and what a tap does now
 * ([status]: a PDF being made or fetched, open it, try again, or fetch it).
 */
@Composable
fun GuaranteeCardContent(letter: GuaranteeLetterUiModel, status: NavigationEvent, localeProvider: LocaleProvider) {
    // The locale is read once, so both dates format with the same locale.
    val locale = localeProvider.getLocale()
    Column {
        h4Text(text = letter.clinicName)
        body2Text(text = stringResource(R.string.guarantee_letter_number, letter.guaranteeLetterNumber), modifier = Modifier.padding(top = 4.dp))
        // The validity line needs both dates; with either one null it is left out rather than
        // shown half-filled.
        if (letter.validityFrom != null && letter.validityTo != null) {
            captionText(
                text = stringResource(R.string.guarantee_letter_validity, letter.validityFrom.formatLongDate(locale), letter.validityTo.formatLongDate(locale)),
                modifier = Modifier.padding(top = 4.dp),
                color = AppTheme.colors.textSecondary
            )
        }
        // There are only four outcomes: Dismiss gives the preparing label, Retry the retry label,
        // any OpenUri the open label, and every other event the download label.
        val action = when (status) {
            NavigationEvent.Dismiss -> R.string.guarantee_letter_preparing
            NavigationEvent.Retry -> R.string.guarantee_letter_retry
            is NavigationEvent.OpenUri -> R.string.guarantee_letter_open
            else -> R.string.guarantee_letter_download
        }
        // The spinner appears only for Dismiss, placed between the validity line and the preparing
        // label.
        if (status == NavigationEvent.Dismiss) {
            CircularProgressIndicator(modifier = Modifier.padding(top = 12.dp).size(20.dp), color = AppTheme.colors.primary, strokeWidth = 2.dp)
        }
        buttonText(text = stringResource(action), modifier = Modifier.padding(top = 12.dp), color = AppTheme.colors.primary)
    }
}
