/*
 * Shows the confirmation screen after a telemed request and lets the user finish or add the
 * appointment to the calendar. SuccessContent draws a clock image, a title and a subtitle, and
 * SuccessScreen wraps it in a Scaffold whose bottom bar holds the OK and add-to-calendar buttons.
 * The OK button and system back both call onStop. The calendar button calls onStart and then
 * checks calendar permissions: if both are granted it calls onPause, otherwise it launches a
 * permission request. onPermissionsResult later turns that result into onPause or onResume.
 */
package app.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import java.util.Locale

@Composable
fun SuccessContent(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The image gets the full width and 40% of the column's height. Padding comes after the
        // size in the chain, so the 56dp top and 16dp bottom padding are taken from inside that
        // 40% box.
        val watchWidth = Modifier.fillMaxWidth()
        val weightForWatch = watchWidth.fillMaxHeight(0.4f)
        val imageModifier = weightForWatch.padding(start = 0.dp, top = 56.dp, end = 0.dp, bottom = 16.dp)
        Image(
            painter = painterResource(DrawableIds3.ic_whisker_clock),
            contentDescription = "watch",
            modifier = imageModifier
        )

        val titleRes = TelemedStrings.notifications_success_title
        val titleStr = stringResource(titleRes)
        val titleModifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 16.dp)
        h2Text(
            text = titleStr,
            modifier = titleModifier,
            textAlign = TextAlign.Center
        )

        val subtitleRes = TelemedStrings.notifications_success_subtitle
        val subtitleStr = stringResource(subtitleRes)
        val colors2 = AppTheme.colors
        val subtitleModifier = Modifier
            .fillMaxWidth()
        body1Text(
            text = subtitleStr,
            modifier = subtitleModifier,
            color = colors2.textSecondary,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun SuccessScreen(viewModel: BaseRouterViewModel) {
    val context = LocalContext.current
    // The launcher is created during composition so it survives recomposition, and its callback
    // sends the permission map to onPermissionsResult.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        onPermissionsResult(viewModel, permissions)
    }
    // Always enabled, so system back never leaves the screen by itself and instead calls onStop,
    // the same as the OK button.
    BackHandler(enabled = true) {
        handleBackPressed(viewModel)
    }
    Scaffold(
        bottomBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = navBarBottomPadding()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val okResId = TelemedStrings.consultation_request_sent_ok_button
                // Locale.ROOT makes the uppercasing independent of the device locale, for example
                // the Turkish dotted i.
                val okText = stringResource(okResId).uppercase(Locale.ROOT)
                BuduButton(
                    onClick = viewModel::onStop,
                    text = okText,
                    modifier = Modifier.fillMaxWidth()
                )
                val addCalResId = TelemedStrings.telemed_success_add_to_calendar
                val addCalText = stringResource(addCalResId).uppercase(Locale.ROOT)
                BuduTextButton(
                    text = addCalText,
                    onClick = { onCalendarClick(viewModel, context, launcher) },
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 16.dp).fillMaxWidth()
                )
            }
        },
        containerColor = AppTheme.colors.background
    ) { paddingValues ->
        SuccessContent(modifier = Modifier.padding(paddingValues))
    }
}

/**
 * Calls onPause only when the map is non-empty and every value is true. For example, {READ: true,
 * WRITE: true} calls onPause, {READ: true, WRITE: false} calls onResume, and an empty map, with no
 * results, calls onResume.
 */
internal fun onPermissionsResult(viewModel: BaseRouterViewModel, permissions: Map<String, Boolean>) {
    if (permissions.isEmpty()) {
        viewModel.onResume()
    }else{
        if (permissions.values.all { it }) {
            viewModel.onPause()
        }else{
            viewModel.onResume()
        }
    }
}

private fun onCalendarClick(
    viewModel: BaseRouterViewModel,
    context: Context,
    launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) {
    // Runs on every click, before the permission check and whatever its outcome.
    viewModel.onStart()

    val hasReadPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
    val hasWritePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED

    // Both permissions are required. If either is missing, both are requested together rather than
    // only the missing one.
    if (hasReadPermission && hasWritePermission) {
        viewModel.onPause()
    } else {
        requestCalendarPermissions(launcher)
    }
}

internal fun handleBackPressed(viewModel: BaseRouterViewModel) {
    viewModel.onStop()
}

/**
 * Only delegates, so both public and internal entry points start the same request.
 */
fun requestCalendarPermissions(launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) {
    launchCalendarPermissionRequest(launcher)
}

internal fun launchCalendarPermissionRequest(launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) {
    // Launches one request for both permissions. The answer arrives later, asynchronously, in the
    // callback registered in SuccessScreen.
    launcher.launch(
        arrayOf(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
        )
    )
}
