package app.core

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.airbnb.lottie.LottieComposition

/*
 * The screens' names for the kit's widgets. The buttons are the Budu buttons of ActionButton.kt,
 * the top bar is SmallToolbar (TopBar.kt), the loading indicator is circularProgress
 * (StateComponents.kt).
 */

/**
 * A remote image (a URL, an ImageRequest or a resource id) loaded by Coil, with [placeholder] while
 * it loads and [error] if it fails; [fallback] is shown when [model] is null.
 */
@Composable
fun AvatarImage(
    model: Any?,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = error,
    contentScale: ContentScale = ContentScale.Fit,
) {
    AsyncImage(
        model = model,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        fallback = fallback,
        contentScale = contentScale,
    )
}

/** The filled button (BuduButton); a null [elevation] draws it flat. */
@Composable
fun AppButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    size: ButtonSize = ButtonSize.L,
    elevation: ButtonElevation? = ButtonDefaults.buttonElevation(),
    containerColor: Color = AppTheme.colors.secondary,
    contentColor: Color = AppTheme.colors.onSecondary,
) {
    BuduButton(
        onClick = onClick,
        text = text,
        modifier = modifier,
        elevation = elevation ?: ButtonDefaults.buttonElevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
        isLoading = isLoading,
        enabled = enabled,
        size = size,
        containerColor = containerColor,
        contentColor = contentColor,
    )
}

/** The screen's main action: a large filled button in the brand colour. */
@Composable
fun PrimaryButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    containerColor: Color = AppTheme.colors.primary,
) {
    BuduButton(
        onClick = onClick,
        text = text,
        modifier = modifier,
        isLoading = isLoading,
        enabled = enabled,
        containerColor = containerColor,
        contentColor = AppTheme.colors.onPrimary,
    )
}

/** [PrimaryButton] as the add-note screen names it. */
@Composable
fun FilledButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    PrimaryButton(onClick = onClick, text = text, modifier = modifier)

/** [AppTextButton] as the survey's introduction ([TelemedSurveyScreen]) names it. */
@Composable
fun PrimaryTextButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    AppTextButton(text = text, onClick = onClick, modifier = modifier)

/** A text-only button in the primary colour. */
@Composable
fun FlatTextButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) =
    AppTextButton(text = text, onClick = onClick, modifier = modifier)

/** A text-only button (BuduTextButton) with its label in [color] on [containerColor]. */
@Composable
fun AppTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    color: Color = AppTheme.colors.primary,
    size: ButtonSize = ButtonSize.L,
    containerColor: Color = AppTheme.colors.background,
) {
    BuduTextButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        isLoading = isLoading,
        enabled = enabled,
        textColor = color,
        size = size,
        containerColor = containerColor,
    )
}

/** An outlined button (OutlinedBuduButton). */
@Composable
fun OutlinedAppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    border: BorderStroke = BorderStroke(1.dp, AppTheme.colors.border),
    size: ButtonSize = ButtonSize.L,
    contentColor: Color = AppTheme.colors.outline,
    containerColor: Color = AppTheme.colors.background,
) {
    OutlinedBuduButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        isLoading = isLoading,
        enabled = enabled,
        border = border,
        size = size,
        contentColor = contentColor,
        containerColor = containerColor,
    )
}

/**
 * A dialog with a [title], a [message] and one or two text buttons. The positive button runs
 * [onPositiveClick], the negative one (shown when [negativeButton] is set) and a tap outside or
 * back run [onNegativeClick]. With one button it is the first commit's [BuduAlertDialog], where a
 * tap outside or back runs [onPositiveClick]. Either handler is expected to hide the dialog.
 */
@Composable
fun AppAlertDialog(
    @StringRes positiveButton: Int,
    onPositiveClick: () -> Unit,
    modifier: Modifier = Modifier,
    title: String = "",
    message: String = "",
    @StringRes negativeButton: Int? = null,
    onNegativeClick: (() -> Unit)? = null,
    textColor: Color = AppTheme.colors.primary,
) {
    if (negativeButton == null) {
        return BuduAlertDialog(positiveButton, message, modifier, title, onPositiveClick, color = textColor)
    }
    AlertDialog(
        modifier = modifier,
        onDismissRequest = { onNegativeClick?.invoke() },
        confirmButton = {
            BuduTextButton(
                text = stringResource(positiveButton).uppercase(),
                onClick = onPositiveClick,
                textColor = textColor,
                size = ButtonSize.S,
            )
        },
        dismissButton = {
            BuduTextButton(
                text = stringResource(negativeButton).uppercase(),
                onClick = { onNegativeClick?.invoke() },
                textColor = textColor,
                size = ButtonSize.S,
            )
        },
        title = if (title.isNotEmpty()) {
            { titleText(title) }
        } else {
            null
        },
        text = if (message.isNotEmpty()) {
            { body1Text(message) }
        } else {
            null
        },
        shape = RoundedCornerShape(4.dp),
        containerColor = AppTheme.colors.background,
    )
}

/**
 * The small top bar (SmallToolbar) with a [title] and, when [onBack] is set, a back button tinted
 * with [backButtonTint].
 */
@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    title: String = "",
    onBack: (() -> Unit)? = null,
    backButtonTint: ColorFilter? = null,
) {
    SmallToolbar(
        modifier = modifier,
        onBackClick = onBack,
        title = title,
        backButtonTint = backButtonTint,
    )
}

/** A single-line-capable text field in the kit's colours (see textFieldColors); [errorText] shows under it while [isError]. */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = AppTextStyles.body1,
    placeholder: (@Composable () -> Unit)? = null,
    singleLine: Boolean = false,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    colors: TextFieldColors = textFieldColors(),
    contentPadding: PaddingValues? = null,
    errorText: String? = null,
) {
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = contentPadding?.let { modifier.padding(it) } ?: modifier,
        supportingText = if (isError && errorText != null) {
            { Text(errorText) }
        } else {
            null
        },
        textStyle = textStyle,
        placeholder = placeholder,
        isError = isError,
        singleLine = singleLine,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        colors = colors,
    )
}

/** The kit's spinner (circularProgress). */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    circularProgress(modifier = modifier)
}

/** An icon button of a toolbar, the icon given as [content]. */
@Composable
fun ToolbarIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    IconButton(onClick = onClick, modifier = modifier, content = content)
}

/** One item of a bulleted list: a small dot in the brand colour and the [text] beside it. */
@Composable
fun ItemText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.textPrimary,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.Top) {
        ItemDot()
        body1Text(text = text, color = color)
    }
}

/** The sizes of [BulletItem]; the add-note screen's hints are small. */
enum class BulletSize { S }

/** [ItemText] as the add-note screen names it. */
@Composable
fun BulletItem(modifier: Modifier, size: BulletSize, text: String) = ItemText(text = text, modifier = modifier)

/** A bulleted item of [annotatedText] with its [inlineContent] (e.g. a copy icon); a tap on it runs [onCopy]. */
@Composable
fun ItemText(
    annotatedText: AnnotatedString,
    inlineContent: Map<String, InlineTextContent>,
    onCopy: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier.clickable(onClick = onCopy), verticalAlignment = Alignment.Top) {
        ItemDot()
        Text(annotatedText, color = AppTheme.colors.textPrimary, style = AppTextStyles.body1, inlineContent = inlineContent)
    }
}

@Composable
private fun ItemDot() = Box(
    modifier = Modifier
        .padding(top = 7.dp, end = 12.dp)
        .size(6.dp)
        .background(AppTheme.colors.primary, CircleShape)
)

/** A Lottie [composition], played [iterations] times (LottieConstants.IterateForever to loop). */
@Composable
fun LottieAnimation(
    composition: LottieComposition?,
    modifier: Modifier = Modifier,
    iterations: Int = 1,
) {
    com.airbnb.lottie.compose.LottieAnimation(
        composition = composition,
        modifier = modifier,
        iterations = iterations,
    )
}

/** The reload icon of the retry buttons, [size] square, tinted [color]. */
@Composable
fun airWise3Icon(color: Color, size: Dp) {
    Icon(
        painter = painterResource(R.drawable.core_ui_ic_reload_regular),
        contentDescription = null,
        modifier = Modifier.size(size),
        tint = color,
    )
}
