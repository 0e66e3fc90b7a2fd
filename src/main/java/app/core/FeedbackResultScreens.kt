package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.R.string as S
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Полноэкранный экран результата обратной связи с фиксированной кнопкой внизу.
 */
@Composable
fun FeedbackResultScreen(
    toMainButtonClicked: () -> Unit,
    resultTitle: String,
    resultDescription: String,
    showRateApp: Boolean = false,
    hideOnLockScreen: Boolean = false,
    onDismiss: () -> Unit = {},
    onRateAppCompleted: (() -> Unit)? = null
) {
    val context: Context = LocalContext.current

    // Keyed only on hideOnLockScreen, so this runs once per change of that flag, not on every
    // recomposition. A new onRateAppCompleted lambda alone never triggers it again.
    LaunchedEffect(hideOnLockScreen) {
        if (hideOnLockScreen) {
            context.findActivity().disableShowOnLockScreen()
            onRateAppCompleted?.invoke()
        }
    }

    // The button's bottom padding adds the navigation bar inset so it sits above the system bar.
    // innerPadding keeps the content clear of the button.
    Scaffold(
        containerColor = AppThemeColors.current.background,
        bottomBar = {
            AppButton(
                onClick = toMainButtonClicked,
                text = stringResource(S.feedback_result_button_text).uppercase(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = 16.dp + navBarBottomPadding()
                    )
            )
        }
    ) { innerPadding ->
        NpsFeedbackResultContent(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            resultTitle = resultTitle,
            resultDescription = resultDescription,
            showRateApp = showRateApp,
            onDismiss = onDismiss
        )
    }
}

/**
 * Основной контент результата обратной связи.
 *
 * Содержит:
 * - Изображение телемедицины
 * - Заголовок и описание
 * - Опциональный диалог с предложением оценить приложение
 *
 * @param modifier Модификатор, к которому добавляется fillMaxSize()
 * @param resultTitle Заголовок результата (если пустой, используется стандартный telemed title)
 * @param resultDescription Описание результата (если пустой, используется стандартное positive description)
 * @param showRateApp Показать ли диалог с оценкой приложения
 * @param onDismiss Callback при закрытии диалога оценки
 */
@Composable
private fun NpsFeedbackResultContent(
    modifier: Modifier = Modifier,
    resultTitle: String = "",
    resultDescription: String = "",
    showRateApp: Boolean = false,
    onDismiss: () -> Unit = {},
) {
    // Read here because the confirm lambda runs outside composition, where LocalContext cannot be
    // read.
    val context = LocalContext.current

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            modifier = Modifier
                .fillMaxWidth()
                .size(width = 70.dp, height = 136.dp),
            painter = painterResource(R.drawable.ic_telemed_feedback_result),
            contentDescription = "image"
        )
        // Only an empty string falls back to the default title. A whitespace-only title is shown
        // as it is.
        titleText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp),
            text = resultTitle.takeIf { it.isNotEmpty() } ?: stringResource(S.feedback_result_title_telemed),
            textAlign = TextAlign.Center
        )
        // As with the title, only an empty description is replaced by the default positive text.
        subtitle1Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 8.dp),
            text = resultDescription.takeIf { it.isNotEmpty() }
                ?: stringResource(S.feedback_result_description_positive),
            textAlign = TextAlign.Center
        )

        // The dialog stays up while showRateApp is true. The caller must set it to false in
        // onDismiss to close it.
        if (showRateApp) {
            AppAlertDialog(
                onNegativeClick = onDismiss,
                onPositiveClick = { context.openPlayStore() },
                negativeButton = S.rate_app_later,
                positiveButton = S.rate_app_now,
                title = stringResource(S.rate_app_title),
                message = stringResource(S.rate_app_description)
            )
        }
    }
}

/**
 * The result page as the fragments show it: [onClose] leaves it; once [loading] (the page is on
 * its way out) it stops showing over the lock screen and [onRetry] resets the flag.
 */
@Composable
fun showFeedbackResult(
    onClose: () -> Unit,
    title: String,
    subtitle: String,
    loading: Boolean,
    onRetry: () -> Unit,
) = FeedbackResultScreen(
    toMainButtonClicked = onClose,
    resultTitle = title,
    resultDescription = subtitle,
    hideOnLockScreen = loading,
    onRateAppCompleted = onRetry,
)

/** The app's page in the store, without a debug build's suffix. */
private fun Context.openPlayStore() = startActivity(
    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${packageName.removeSuffix(".debug")}"))
)
