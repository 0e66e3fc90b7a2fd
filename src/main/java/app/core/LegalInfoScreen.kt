/*
 * Renders a legal-information screen from the state flow of a BaseScreenController, showing an
 * error view, a loader, or a scrolling list of legal documents, clinics and an app version line.
 * Document taps go back to the controller through showScreen, together with whether write-storage
 * permission is held. The controller answers by setting state flags that this screen acts on
 * during composition: a non-empty uri opens a chooser and a permission flag launches the request,
 * followed by onStop or onStart. Each clinic row owns its own modal bottom sheet, whose entries
 * start view or dial intents. Screen-level sheet expansion is reported through setRefreshing, and
 * the system bar style follows an animated scrim color.
 */
package app.core

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LegalInfoScreen(
    onBackPressed: () -> Unit,
    viewModel: BaseScreenController
) {
    // Collected with lifecycle awareness, so updates pause while the lifecycle is below STARTED,
    // and each new value recomposes the screen.
    val state by viewModel.screenSetup.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // Re-checked on every recomposition rather than remembered, so a grant made in the dialog
    // shows up on the next recomposition and reaches each DocumentItem.
    val storagePermissionGranted = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED

    // The callback is remembered with viewModel and the permission flag as keys, so it is rebuilt
    // only when one of them changes. Only a grant reaches the controller, as setLoading(true); a
    // denial leaves the state as it is.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = remember(viewModel, storagePermissionGranted) {
            { isGranted: Boolean ->
                if (isGranted) {
                    viewModel.setLoading(isGranted)
                }
            }
        }
    )

    // With skipPartiallyExpanded the state moves only between Hidden and Expanded, so equality
    // with Expanded is the only open test needed below.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Fades between the standard scrim and transparent, so the bar color passed on below changes
    // smoothly as the sheet opens or closes.
    val sheetContainerColor by animateColorAsState(
        if (sheetState.currentValue == SheetValue.Expanded) {
            BottomSheetDefaults.ScrimColor
        } else {
            Color.Transparent
        },
        label = "color"
    )
    // Requires the composition to be hosted directly by a ComponentActivity, or the cast throws
    // ClassCastException. It runs on every recomposition, so each animation frame reapplies the
    // style.
    with(context as ComponentActivity) {
        enableEdgeToEdgeWithStyle(sheetContainerColor.toArgb(), true)
    }

    Scaffold(
        topBar = {
            SmallToolbar(
                title = stringResource(StringResources.legal_info_image_hint),
                onBackClick = onBackPressed,
                backButtonTint = ColorFilter.tint(AppTheme.colors.primary)
            )
        },
        containerColor = AppTheme.colors.surface
    ) { innerPadding ->
        state.let {
            // Branch order sets priority: an error wins over initialLoading, and content needs at
            // least one legal document. If none holds, the body stays empty.
            if (it.error.isNotEmpty()) {
                ErrorState(onRetry = viewModel::back)
            } else if (it.initialLoading) {
                loader()
            } else if (it.legalDocuments.isNotEmpty()) {
                LegalInfoContent(
                    state = it,
                    modifier = Modifier.padding(innerPadding),
                    showScreen = viewModel::showScreen,
                    storagePermissionGranted = storagePermissionGranted
                )
            }
        }
    }

    // Keyed on currentValue, so it restarts on each sheet transition. It also runs at first
    // composition, reporting false while the sheet is hidden.
    LaunchedEffect(sheetState.currentValue) {
        viewModel.setRefreshing(sheetState.currentValue == SheetValue.Expanded)
    }

    // Runs at first composition and whenever the flag changes. hide() suspends until the animation
    // ends, so reload follows it. reload is also called when the flag turns back to false.
    LaunchedEffect(state.needHideBottomSheet) {
        if (state.needHideBottomSheet) {
            sheetState.hide()
        }
        viewModel.reload()
    }

    // Runs inside composition, not in an effect, so the controller must drop the uri from the
    // state: while it stays non-empty, every recomposition starts another chooser.
    if (state.uri != Uri.EMPTY) {
        val uri = state.uri
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // The MIME type comes from the content resolver. When getType returns null for the
            // uri, no type is set.
            setDataAndType(uri, context.contentResolver?.getType(uri))
            // These grants let the chosen app read and write a content uri owned by this app.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        }
        val chooserIntent = Intent.createChooser(intent, context.getString(CommonStringResources.chooser_title))
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(chooserIntent)
        viewModel.onStop()
    }

    // Same composition-time pattern as the uri block: while the flag stays true, each
    // recomposition launches the request again, and onStart follows each launch.
    if (state.needRequestPermission) {
        launcher.launch(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        viewModel.onStart()
    }
}

@Composable
private fun LegalInfoContent(
    state: LegalInfoState,
    modifier: Modifier = Modifier,
    showScreen: (Boolean, DocumentLink) -> Unit = { _, _ -> },
    storagePermissionGranted: Boolean = false,
) {
    // Bottom padding of the navigation bar height keeps the last line clear of that bar, since
    // edge-to-edge drawing puts content behind it.
    Column(
        modifier = modifier.fillMaxSize()
            .background(AppTheme.colors.surface)
            .verticalScroll(rememberScrollState())
            .padding(bottom = navigationBarHeight())
    ) {
        h1Text(
            text = stringResource(StringResources.company_name),
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        )
        H2Text(
            text = stringResource(StringResources.juristic_documents),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 2.dp),
            color = AppTheme.colors.textPrimary
        )
        // Every row gets the same permission flag, so the controller learns at tap time whether
        // storage access is held.
        state.legalDocuments.forEach { legalDocument ->
            DocumentItem(legalDocument, showScreen, storagePermissionGranted)
        }

        H2Text(
            text = stringResource(StringResources.clinics_list),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 30.dp, end = 16.dp),
            color = AppTheme.colors.textPrimary
        )
        // ClinicItem applies this modifier, which carries the Scaffold inner padding, to its
        // ModalBottomSheet rather than to the row.
        state.clinics.forEach { clinic ->
            ClinicItem(modifier, clinic)
        }
        val applicationVersionName = "2.102.1"
        H2Text(
            text = stringResource(StringResources.app_version_name, applicationVersionName),
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 16.dp),
            color = AppTheme.colors.textPrimary
        )
    }
    // Loading overlay drawn on top of the content
    if (state.loaderShowed) {
        // Full size with center alignment places the spinner in the middle of the screen area,
        // whatever the scroll position of the Column.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            circularProgress(
                color = AppTheme.colors.primary
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ClinicItem(
    modifier: Modifier = Modifier,
    clinic: ClinicInfo
) {
    // Each clinic row keeps its own sheet state, open flag and scope, so no two clinics share a
    // sheet. These live only while the row is composed.
    val clinicSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Decides whether the ModalBottomSheet is in composition at all. A row tap sets it, and both
    // dismiss paths clear it.
    var clinicSheet  by remember  { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Same scrim fade as at screen level, but tied to this clinic's sheet and used as that sheet's
    // own scrim color.
    val sheetContainerColor by animateColorAsState(
        if (clinicSheetState.currentValue == SheetValue.Expanded) {
            BottomSheetDefaults.ScrimColor
        } else {
            Color.Transparent
        },
        label = "color"
    )

    Row(modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
        .clickableWithRipple { clinicSheet = true },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the arrow icon leaves.
        Column(modifier = Modifier.weight(1f).padding(vertical = 18.dp)) {
            Body1Text(
                text = clinic.clinicName,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            H2Text(
                text = clinic.cutAddress,
                modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp),
                color = AppTheme.colors.textPrimary
            )
        }

        Image(
            painter = painterResource(DrawableResources.ic_arrow_right),
            contentDescription = "next",
            colorFilter = ColorFilter.tint(AppTheme.colors.textPrimary),
            modifier = Modifier.padding(end = 16.dp)
        )
    }
    if (clinicSheet) {
        // Swipe and outside-tap dismissal arrive here. The toolbar back button instead goes
        // through BottomSheetContent, which hands onDismiss to hideBottomSheet.
        ModalBottomSheet(
            onDismissRequest = { clinicSheet = false },
            sheetState = clinicSheetState,
            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
            containerColor = AppTheme.colors.surface,
            scrimColor = sheetContainerColor,
            modifier = modifier
        ) {
            BottomSheetContent(
                sheetState = clinicSheetState,
                scope = coroutineScope,
                clinic = clinic,
                onDismiss = {
                    clinicSheet = false
                }
            )
        }
    }
}

@Composable
fun DocumentItem(
    document: DocumentLink,
    showScreen: (Boolean, DocumentLink) -> Unit,
    isPermissionProvided: Boolean = false
) {
    // The whole row is the tap target. It passes the permission flag captured at composition along
    // with this document.
    Row(
        modifier = Modifier.fillMaxWidth()
            .clickableWithRipple { showScreen(isPermissionProvided, document) },
        verticalAlignment = Alignment.Top
    ) {
        Body1Text(
            text = document.documentName,
            modifier = Modifier
                .padding(start = 16.dp, top = 12.dp, bottom = 12.dp)
                .weight(1f)
        )
        Image(
            painter = painterResource(DrawableResources.ic_external),
            contentDescription = null,
            colorFilter = ColorFilter.tint(AppTheme.colors.textPrimary),
            modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 16.dp)
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BottomSheetContent(
    sheetState: SheetState,
    scope: CoroutineScope,
    clinic: ClinicInfo,
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = { }
) {
    val context = LocalContext.current
    // Hands the hide to hideBottomSheet with the row's scope and sheet state, passing onDismiss,
    // which clears the row's open flag, as the trailing block.
    val onClick: () -> Unit = {
        hideBottomSheet(scope, sheetState) {
            onDismiss()
        }
    }

    Column(modifier = modifier.fillMaxSize()
    ) {
        SmallToolbar(onBackClick = onClick,
            backButtonTint = ColorFilter.tint(AppTheme.colors.primary))
        HeadlineText(clinic.clinicName, modifier = Modifier.padding(start = 16.dp, top = 22.dp, end = 16.dp, bottom = 22.dp))
        BottomSheetItem(StringResources.license, clinic.license)
        BottomSheetItem(
            StringResources.website,
            clinic.siteUrl,
            onClick = {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(clinic.siteUrl)))
            }
        )
        BottomSheetItem(
            StringResources.address_label,
            clinic.fullAddress,
            onClick = {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=${clinic.fullAddress}")))
            }
        )
        BottomSheetItem(
            StringResources.phone,
            clinic.phone,
            onClick = {
                val uri = Uri.parse("tel:${clinic.phone}")
                context.startActivity(Intent(Intent.ACTION_DIAL, uri))
            }
        )
    }
}

@Composable
fun BottomSheetItem(
    title: Int,
    content: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // conditional receives whether onClick is set; the license item passes no onClick, so its test
    // is false. Because the click modifier comes before the horizontal padding, the tap area
    // includes that padding.
    Column(
        modifier = modifier.fillMaxWidth()
            .conditional(
                onClick != null,
                { clickableWithRipple { onClick!!() } }
            )
            .padding(horizontal = 16.dp)
    ) {
        h3Text(stringResource(title),
            modifier = Modifier.padding(top = 22.dp),
            color = AppTheme.colors.textPrimary
        )
        Body1Text(content,
            modifier = Modifier.padding(top = 4.dp, bottom = 22.dp)
        )
    }
}
