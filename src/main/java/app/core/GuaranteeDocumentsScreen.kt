/*
 * Renders the guarantee-letters screen from the view model's state flow and shows one of four
 * views: a shimmer skeleton, an error view with retry, a list of cards or an empty notice. Each
 * card looks up its own status in the state's letter-status pairs. A card tap passes the current
 * storage-write permission flag to the view model's handleResult. After the scaffold, two state
 * flags trigger side effects: a pending permission request opens the system dialog, and a pending
 * file Uri is opened and then cleared through reset().
 */
package app.core

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
private fun GuaranteeCard(state: GuaranteeDocumentsState, letter: GuaranteeLetterUiModel, localeProvider: LocaleProvider, selected: Boolean, onCardClick: (GuaranteeLetterUiModel, Boolean) -> Unit) {
    // If no pair matches the letter, status falls back to Refresh, which keeps the card enabled.
    val status = state.guaranteeDocuments.firstOrNull { it.first == letter }?.second ?: NavigationEvent.Refresh
    // A Dismiss status disables the card. The disabled colours and elevation equal the enabled
    // ones, so the card looks the same but ignores taps.
    Card(onClick = { onCardClick(letter, selected) }, modifier = Modifier.fillMaxWidth(), enabled = status != NavigationEvent.Dismiss,
        shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = AppTheme.colors.background,
            disabledContainerColor = AppTheme.colors.background), elevation = CardDefaults.cardElevation(defaultElevation = 10.dp, disabledElevation = 10.dp)) {
        ConstraintLayout(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 24.dp)) {
            GuaranteeCardContent(letter = letter, status = status, localeProvider = localeProvider)
        }
    }
}

/**
 * The scaffold's inner padding is added to the fixed margins. For example, a 56 dp top bar makes
 * the first card start 68 dp down and keeps the last card clear of the bottom inset.
 */
@Composable
private fun GuaranteeDocumentsContent(state: GuaranteeDocumentsState, localeProvider: LocaleProvider, selected: Boolean, onCardClick: (GuaranteeLetterUiModel, Boolean) -> Unit = { _, _ -> }, innerPadding: PaddingValues = PaddingValues()) {
    LazyColumn(modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 12.dp + innerPadding.calculateTopPadding(), end = 16.dp,
        bottom = 32.dp + innerPadding.calculateBottomPadding()), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // The pairs are copied into a list so items can be read by position, but each card still
        // searches the state again for its own status.
        val letters = state.guaranteeDocuments.toList()
        items(letters.size) { index ->
            val letter = letters[index].first
            GuaranteeCard(state, letter, localeProvider, selected, onCardClick)
        }
    }
}

@Composable
private fun GuaranteeDocumentsEmptyState() {
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painter = painterResource(R.drawable.notebook), contentDescription = "empty list",
            modifier = Modifier.padding(bottom = 24.dp).size(300.dp).fillMaxSize(0.4f))
        h4Text(text = stringResource(R.string.no_letters_title), modifier = Modifier.padding(bottom = 8.dp), textAlign = TextAlign.Center)
        body1Text(text = stringResource(R.string.no_letters_description), textAlign = TextAlign.Center, color = AppTheme.colors.textSecondary)
    }
}

/**
 * Three boxes, each with weight 1f, split the height left after padding equally. This view ignores
 * the scaffold padding and uses 66 dp plus the system bar height as its top offset instead.
 */
@Composable
private fun GuaranteeDocumentsLoading() {
    Column(modifier = Modifier.fillMaxSize().padding(start = 16.dp, top = 66.dp + systemBarTopPadding(), end = 16.dp, bottom = 12.dp).shimmer(),
        verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        repeat(3) {
            Box(Modifier.fillMaxWidth().weight(1f).background(AppTheme.colors.skeleton, RoundedCornerShape(16.dp)))
        }
    }
}

@Composable
fun GuaranteeDocumentsScreen(viewModel: GuaranteeDocumentsViewModel, localeProvider: LocaleProvider, modifier: Modifier = Modifier, onBack: () -> Unit = {}) {
    // The lifecycle-aware collection stops while the screen is below the started state.
    val state = viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // This is checked again on every recomposition, and the result is what the cards receive as
    // selected.
    val hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    // Only a grant is acted on, and then setLoading always receives true; a denial leaves the
    // state unchanged.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) viewModel.setLoading(isGranted)
    }
    Scaffold(modifier = modifier.navigationBarsPadding(), topBar = {
        SmallToolbar(modifier = Modifier.fillMaxWidth(), onBackClick = { onBack() }, title = stringResource(R.string.warranty_documents),
            backgroundColor = AppTheme.colors.background)
    }, containerColor = AppTheme.colors.background) { innerPadding ->
        val uiState = state.value
        // Branch order sets priority: loading hides both errors and content, an error hides the
        // list, and the empty view appears only when nothing else applies.
        when {
            uiState.loading -> GuaranteeDocumentsLoading()
            uiState.error.isNotEmpty() -> errorState(onClick = viewModel::prepareContent)
            uiState.guaranteeDocuments.isNotEmpty() -> GuaranteeDocumentsContent(uiState, localeProvider, hasPermission, viewModel::handleResult, innerPadding)
            else -> GuaranteeDocumentsEmptyState()
        }
    }
    val uiState = state.value
    // This runs during composition, not in an effect, so the launch repeats on every recomposition
    // while needRequestPermission stays true; cancel() is called right after each launch.
    if (uiState.needRequestPermission) {
        launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        viewModel.cancel()
    }
    // Uri.EMPTY means there is no pending file. After openFile is called, reset() is called.
    if (uiState.uri != Uri.EMPTY) {
        ChatFileUploader.openFile(context, uiState.uri)
        viewModel.reset()
    }
}
