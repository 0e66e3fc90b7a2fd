/*
 * Shows a promotion screen for the Meditopia app, with an optional promo code the user can copy.
 * OpenMeditopiaScreen collects the view model's state and shows a shimmer, an error view or
 * OpenMeditopiaContent. Its bottom bar labels the button by checking whether the app's package is
 * installed, and on click either launches the app or opens its store page. Each outcome is
 * reported back through a different view model callback. In the content, a non-empty promo code
 * replaces the plain second line with a highlighted code and a copy icon that copies the code to
 * the clipboard.
 */
package app.core

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The bottom padding adds navBarBottomPadding() to the base 16dp, so the button sits above the
 * system navigation bar.
 */
@Composable
fun OpenMeditopiaBottomBar(
    modifier: Modifier = Modifier,
    isInstalled: Boolean = false,
    onClick: () -> Unit = {},
    showFootnote: Boolean = false
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 16.dp + navBarBottomPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showFootnote) {
            captionText(
                text = stringResource(Res.string.meditopia_footnote),
                modifier = Modifier.fillMaxWidth()
            )
        }

        // The label only reflects the isInstalled argument it was given. onClick is passed through
        // unchanged, so any install check at tap time belongs to the caller.
        OutlinedBuduButton(
            text = stringResource(
                if (isInstalled) Res.string.meditopia_open else Res.string.meditopia_install
            ).uppercase(),
            onClick = onClick,
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)
        )
    }
}

@Composable
fun OpenMeditopiaContent(
    state: PromoCodeBaseViewModel.ScreenState,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    val firstLine = state.firstLine
    val copyPromoCode = state.promoCode
    // An empty promo code gives three plain rows. A non-empty one leaves this list empty, which
    // selects the branch below with the copyable row. For example, promoCode "" shows firstLine,
    // secondLine and thirdLine as text, while "ABC" shows firstLine, the annotated row and
    // thirdLine.
    val dataList = if (copyPromoCode.isEmpty()) {
        listOf(firstLine, state.secondLine, state.thirdLine)
    } else {
        emptyList()
    }
    val context = LocalContext.current
    // With promoCode "ABC" this builds secondLine, then " ABC " in the primary colour, then an
    // inline slot keyed "imageId". The empty string is used only when no code exists, and that
    // branch never shows it.
    val centeredText = if (copyPromoCode.isNotEmpty()) {
        buildAnnotatedString {
            append(state.secondLine)
            withStyle(SpanStyle(color = AppTheme.colors.primary)) {
                append(" $copyPromoCode ")
            }
            appendInlineContent("imageId")
        }
    } else {
        AnnotatedString("")
    }
    // The key must match the id passed to appendInlineContent, or the icon slot stays blank. The
    // slot is a 16sp square aligned to the top of the text.
    val inlineContent = mapOf(
        "imageId" to InlineTextContent(
            Placeholder(
                width = 16.sp,
                height = 16.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextTop
            )
        ) {
            OpenMeditationAppComposables.copyIconContent(it)
        }
    )

    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(Res.drawable.logo_meditopia),
            contentDescription = "logo_meditopia",
            modifier = Modifier.size(100.dp)
        )

        h2Text(
            text = stringResource(Res.string.meditopia),
            modifier = Modifier.padding(top = 16.dp)
        )

        body2Text(
            text = stringResource(Res.string.meditopia_description),
            modifier = Modifier.padding(
                start = 24.dp,
                top = 8.dp,
                end = 24.dp
            ),
            textAlign = TextAlign.Center
        )

        // If the state has no title, a fixed string resource is shown instead.
        h4Text(
            text = state.title.ifEmpty {
                stringResource(Res.string.meditopia_free_premium_two_weeks)
            },
            modifier = Modifier.padding(top = 32.dp).fillMaxWidth()
        )
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            if (dataList.isNotEmpty()) {
                dataList.forEach { data ->
                    ItemText(
                        text = data,
                    )
                }
            } else {
                ItemText(
                    text = firstLine,
                )
                ItemText(
                    onCopy = {
                        onCopyPromoCode(copyPromoCode, context, {
                            onClick()
                        })
                    },
                    annotatedText = centeredText,
                    inlineContent = inlineContent,
                )
                ItemText(
                    text = state.thirdLine,
                )
            }
        }
    }
}

@Composable
fun OpenMeditopiaScreen(
    viewModel: PromoCodeBaseViewModel,
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {}
) {
    // Collection pauses while the lifecycle is below STARTED. Both the bottom bar and the body
    // read state.value, so both recompose on each emission.
    val state = viewModel.viewState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The bottom bar checks installation on every recomposition, and launchOrInstallMeditopia
    // checks again at click time. Opening the app calls onBack, a missing store app calls
    // onContinue, and any store attempt calls onDismiss.
    Scaffold(
        modifier = modifier,
        topBar = {
            SmallToolbar(
                navigationIcon = {
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier.size(56.dp)
                    ) {
                        OpenMeditationAppComposables.previewContent()
                    }
                }
            )
        },
        bottomBar = {
            val isInstalled = isMeditopiaInstalled(context)
            OpenMeditopiaBottomBar(
                isInstalled = isInstalled,
                onClick = {
                    launchOrInstallMeditopia(
                        context,
                        onOpen = viewModel::onBack,
                        onMarketNotInstalled = viewModel::onContinue,
                        onInstall = viewModel::onDismiss
                    )
                },
                showFootnote = state.value.footnoteVisible,
            )
        },
        containerColor = AppTheme.colors.background
    ) { paddingValues ->
        val uiState = state.value
        // Loading is checked first. If loading is true and error is "x", the shimmer shows and the
        // error is ignored until loading ends.
        when {
            uiState.loading -> {
                OpenMeditopiaShimmer()
            }

            uiState.error.isNotEmpty() -> {
                // The error view's action is wired to onPromoCodeApplied.
                errorState(
                    onClick = viewModel::onPromoCodeApplied,
                    message = uiState.error
                )
            }

            else -> {
                // Only the content gets the scaffold's paddingValues. The shimmer and the error
                // view are laid out without them.
                OpenMeditopiaContent(
                    state = uiState,
                    modifier = Modifier.padding(paddingValues),
                    onClick = viewModel::onRetry
                )
            }
        }
    }
}

// Copies the promo code to the clipboard, then notifies the caller.
private fun onCopyPromoCode(promoCode: String, context: Context, onCopied: () -> Unit) {
    // The result is nullable. If no clipboard service is returned, nothing is copied, yet onCopied
    // still runs.
    val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
    val clip = ClipData.newPlainText("", promoCode)
    clipboard?.setPrimaryClip(clip)
    onCopied()
}

/**
 * The package counts as present when getPackageInfo returns. NameNotFoundException is the only
 * path to false, and any other exception propagates to the caller.
 */
private fun isMeditopiaInstalled(context: Context): Boolean {
    return try {
        context.packageManager.getPackageInfo("app.meditasyon", PackageManager.GET_ACTIVITIES)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

// Opens Meditopia when it is installed, otherwise sends the user to its store page.
private fun launchOrInstallMeditopia(
    context: Context,
    onOpen: () -> Unit,
    onMarketNotInstalled: () -> Unit,
    onInstall: () -> Unit
) {
    if (isMeditopiaInstalled(context)) {
        val launchIntent = context.packageManager.getLaunchIntentForPackage("app.meditasyon")
        // With no launch intent for the package, nothing starts and no callback runs.
        if (launchIntent != null) {
            context.findActivity().startActivity(launchIntent)
            onOpen()
        }
    } else {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("market://details?id=app.meditasyon")
        // If no activity can handle the market URI, startActivity throws. The catch turns that
        // into onMarketNotInstalled.
        try {
            context.findActivity().startActivity(intent)
        } catch (e: Exception) {
            onMarketNotInstalled()
        }
        // Runs after the store attempt whether it succeeded or failed. When it fails,
        // onMarketNotInstalled runs first.
        onInstall()
    }
}
