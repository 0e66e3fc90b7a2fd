/*
 * Draws the doctor chat top bar. DoctorChatToolbar collects four presenter flows with lifecycle
 * awareness, picks a title, and hands plain values to DoctorChatToolbarContent. That content
 * composable shows a weighted small toolbar and an optional trailing text. It takes no presenter,
 * so it can be shown with fixed values.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun DoctorChatToolbar(
    viewModel: BaseScreenPresenter2,
    title: String? = null,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
) {
    val cardsState by viewModel.isUploading.collectAsStateWithLifecycle()
    val featureState by viewModel.transientMessage.collectAsStateWithLifecycle()
    val specsState by viewModel.isTyping.collectAsStateWithLifecycle()
    val medicationsState by viewModel.isHistoryReady.collectAsStateWithLifecycle()
    // The transient message is a nullable pair; only its first element is used, and it becomes an
    // empty string when there is no message.
    val model = featureState?.first.orEmpty()
    val hideTitle = medicationsState
    val computedTitle =
        if (hideTitle || title != null && title.length > 0) {
            title ?: stringResource(R.string.chat_telemed_title)
        } else {
            stringResource(R.string.chat_title)
        }
    // Arguments are positional: isUploading becomes hideDoctorsList, the message text becomes
    // subtitle, and isTyping becomes showHeader.
    DoctorChatToolbarContent(
        modifier,
        computedTitle,
        cardsState,
        model,
        specsState,
        onBackClick,
    )
}


@Composable
fun DoctorChatToolbarContent(
    modifier: Modifier = Modifier,
    title: String = "",
    hideDoctorsList: Boolean = false,
    subtitle: String = "",
    showHeader: Boolean = false,
    onBackClick: () -> Unit = {},
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight makes the toolbar take all width left over from the trailing text. The back
        // action is passed as null while hideDoctorsList is true.
        SmallToolbar(
            modifier = Modifier.weight(1f),
            onBackClick = if (!hideDoctorsList) onBackClick else null,
            title = title,
        )

        // The subtitle text appears only when showHeader is true, padded at the end and by the
        // status bar inset.
        if (showHeader) {
            Text(
                text = subtitle,
                modifier = Modifier
                    .padding(end = 12.dp)
                    .statusBarsPadding(),
            )
        }
    }
}
