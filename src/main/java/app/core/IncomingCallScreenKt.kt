/*
 * Shows an incoming-call screen with the caller's avatar, speciality and name above an accept
 * button with pulsing rings and a decline button. IncomingCallScreen collects the view model's
 * state, draws IncomingCallContent and runs the side effects. Those effects ring and vibrate on
 * entry, check or request permissions once a call type is set, show a permission toast, and react
 * to lifecycle events. Each effect reports back to the view model (onCallTypeHandled,
 * onRingtoneStarted, onPermissionWarningShown) so that its flag is cleared. On ON_STOP, the
 * lifecycle observer resets the audio mode and stops the ringtone and vibration.
 */
package app.core

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.request.ImageRequest
import kotlinx.coroutines.delay
import kotlin.LazyThreadSafetyMode

/**
 * Each check passes automatically when it does not apply, so only the permissions tied to the call
 * type and platform can fail. For example, a VIDEO call on API 30 checks only CAMERA: the audio
 * check passes because the type is not ONLY_AUDIO, and the Bluetooth check passes below S. A NONE
 * call passes both type checks.
 */
fun hasRequiredPermissions(context: Context, callType: BookingRequest): Boolean {
    val hasAudioPermission = (callType != BookingRequest.ONLY_AUDIO) || (ContextCompat.checkSelfPermission(
        context, Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED)
    val hasCameraPermission = (callType != BookingRequest.VIDEO) || (ContextCompat.checkSelfPermission(
        context, Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED)
    // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (S), so older devices treat
    // it as granted.
    val hasBluetoothPermission =
        (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) || (ContextCompat.checkSelfPermission(
            context, Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED)

    return hasAudioPermission && hasCameraPermission && hasBluetoothPermission
}

/**
 * The request includes READ_PHONE_STATE, which the launcher's result handler in IncomingCallScreen
 * lets the user deny without failing the call.
 */
private fun launchAudioPermissions(
    launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) {
    launcher.launch(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.READ_PHONE_STATE
            )
        } else {
            arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE
            )
        }
    )
}

/**
 * Mirrors launchAudioPermissions, with CAMERA in place of RECORD_AUDIO.
 */
private fun launchCameraPermissions(
    launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) {
    launcher.launch(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.READ_PHONE_STATE
            )
        } else {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE
            )
        }
    )
}

/**
 * Stateless layout driven only by uiState and the two callbacks. The header, avatar, speciality
 * and name are chained top to bottom, and the two buttons are pinned to the bottom corners.
 */
@Composable
fun IncomingCallContent(
    uiState: CallUiState, onAccept: () -> Unit, onDecline: () -> Unit
) {
    Scaffold(
        containerColor = AppTheme.colors.screenBackground
    ) { contentPadding ->
        ConstraintLayout(
            modifier = Modifier.fillMaxSize().padding(contentPadding)
        ) {
            val (
                header,
                logo,
                specIcon,
                specName,
                acceptButton,
                declineButton
            ) = createRefs()

            Row(
                modifier = Modifier.constrainAs(header) {
                    top.linkTo(parent.top, 96.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(id = IconDrawables.ic_budu),
                    contentDescription = "",
                    modifier = Modifier.padding(end = 8.dp)
                )
                subtitle1Text(
                    text = stringResource(
                        id = IncomingCallStrings.incoming_call_title
                    ), color = AppTheme.colors.textPrimary
                )
            }

            // When doctor is null, the avatar and both texts are skipped together. They must stay
            // in one block, because specIcon links to logo.bottom and specName links to
            // specIcon.bottom.
            uiState.doctor?.let { doctor ->
                AvatarImage(
                    modifier = Modifier
                        .constrainAs(logo) {
                            top.linkTo(header.bottom, 48.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .size(120.dp)
                        .clip(CircleShape), model = ImageRequest.Builder(LocalContext.current)
                        .data(doctor.avatarUrl).build(),
                    contentDescription = "",
                    placeholder = painterResource(id = DrawableIds.ic_consultation_avatar),
                    error = painterResource(id = DrawableIds.ic_consultation_avatar),
                    fallback = painterResource(id = DrawableIds.ic_consultation_avatar),
                    contentScale = ContentScale.Crop
                )

                h1Text(
                    text = doctor.specialityName,
                    modifier = Modifier.constrainAs(specIcon) {
                        top.linkTo(logo.bottom, 32.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                    color = AppTheme.colors.textPrimary
                )

                bodyText(
                    text = doctor.fullName, modifier = Modifier.constrainAs(specName) {
                        top.linkTo(specIcon.bottom, 24.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }, color = AppTheme.colors.textPrimary, maxLines = 3, textAlign = TextAlign.Center
                )
            }

            // The four remember calls sit at fixed positions, so each ring keeps its own
            // Animatable across recompositions.
            val animatables = listOf(
                remember { Animatable(0f) },
                remember { Animatable(0f) },
                remember { Animatable(0f) },
                remember { Animatable(0f) }
            )
            // One cycle runs from 0 to 1 over 2000 ms, then jumps back to 0 and repeats forever.
            val animatableSpec = infiniteRepeatable<Float>(
                animation = tween(durationMillis = 2000, easing = FastOutLinearInEasing),
                repeatMode = RepeatMode.Restart
            )

            // Keying on the Animatable starts each loop once per instance. The delays are 0, 1000,
            // 2000 and 3000 ms. With a 2000 ms cycle, rings 0 and 2 therefore run in the same
            // phase, as do rings 1 and 3, so two phases alternate one second apart.
            animatables.forEachIndexed { index, animatable ->
                LaunchedEffect(animatable) {
                    delay(index * 1000L) // Add delay for staggered start
                    animatable.animateTo(
                        targetValue = 1f, animationSpec = animatableSpec
                    )
                }
            }

            // Reading value during composition makes this part recompose on every animation frame.
            val scale = animatables.map { it.value }

            // The 80 dp circle clip also clips the ripple rings drawn inside it, so they fade out
            // at the button's edge rather than spreading over the screen.
            Box(
                modifier = Modifier.constrainAs(acceptButton) {
                    start.linkTo(parent.start, 28.dp)
                    bottom.linkTo(parent.bottom, 60.dp)
                }.size(80.dp)
                    .clip(CircleShape)
                    .clickableWithRipple(onClick = onAccept), contentAlignment = Alignment.Center
            ) {
                scale.forEach { scaleValue ->
                    Box(
                        modifier = Modifier.size(56.dp)
                            .align(Alignment.Center)
                            .graphicsLayer {
                                // Scale grows linearly with the animated value: 0 gives 1x (56
                                // dp), 0.5 gives 3x, and 1 gives 5x. Alpha falls from 1 to 0 as
                                // the value rises.
                                scaleX = 1 + (scaleValue * 4)
                                scaleY = 1 + (scaleValue * 4)
                                alpha = 1 - scaleValue
                            }, contentAlignment = Alignment.TopStart
                    ) {
                        Box(
                            modifier = Modifier.fillMaxSize()
                                .background(
                                    color = Color.White.copy(alpha = 0.2f), shape = CircleShape
                                )
                        )
                    }
                }

                Image(
                    painter = painterResource(id = IconDrawables.ic_accept_call),
                    contentDescription = "acceptCallButton",
                    modifier = Modifier.size(56.dp)
                )
            }

            // The decline image is itself the clickable target. It has no ripple rings, unlike the
            // accept button.
            Image(
                painter = painterResource(id = IconDrawables.ic_decline_call),
                contentDescription = "declineCallButton",
                modifier = Modifier.constrainAs(declineButton) {
                    end.linkTo(parent.end, 40.dp)
                    bottom.linkTo(parent.bottom, 72.dp)
                }.size(56.dp)
                    .clip(CircleShape)
                    .clickableWithRipple(onClick = onDecline)
            )
        }
    }
}

/**
 * Wires the view model to the screen and owns every platform side effect: audio mode, ringtone,
 * vibration, permissions and status bar styling.
 */
@Composable
fun IncomingCallScreen(viewModel: IncomingCallViewModel) {
    val callState by viewModel.uiState.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // This is not remembered, so each recomposition creates a new lazy holder. The manager is
    // fetched only when a callback first uses it.
    val audioManager by lazy(LazyThreadSafetyMode.NONE) { AudioManagerProvider.from(context) }
    // Remembered per context, so the ringtone is created at most once and only when first read.
    // The URI comes from a string resource filled with the resource scheme, package name and raw
    // resource id. getRingtone can return null, hence the safe calls below.
    val ringtone by remember(context) { lazy(LazyThreadSafetyMode.NONE) {
        RingtoneManager.getRingtone(
            context, Uri.parse(
                context.getString(
                    IncomingCallStrings.incoming_call_sound_uri,
                    ContentResolver.SCHEME_ANDROID_RESOURCE,
                    context.packageName,
                    RawResourceIds.incoming_call_sound
                )
            )
        )
    } }
    val lifecycleOwner = LocalLifecycleOwner.current
    // An empty result map, as when the request is dismissed without answers, counts as a decline.
    val permissionsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { permissions ->
            if (permissions.isEmpty()) {
                viewModel.onDeclineCallButtonClicked()
            } else {
                var permissionGranted = true

                // READ_PHONE_STATE is not required to accept the call
                permissions.entries.forEach {
                    if (!it.value) {
                        if (it.key != Manifest.permission.READ_PHONE_STATE) permissionGranted =
                            false
                    }
                }

                if (permissionGranted) {
                    // Leaves the ringtone audio mode before proceeding, matching the path that
                    // already had permissions.
                    audioManager.setMode(AudioManager.MODE_NORMAL)
                    viewModel.onPermissionsGranted()
                } else {
                    viewModel.onDeclineCallButtonClicked()
                }
            }
        }
    )
    // AppTheme colors can only be read during composition, so the value is captured here for the
    // lifecycle observer, which runs outside it.
    val statusBarColor = AppTheme.colors.statusBar

    // A back press declines the call rather than just leaving the screen.
    BackHandler {
        viewModel.onDeclineCallButtonClicked()
    }

    IncomingCallContent(
        uiState = callState,
        onAccept = viewModel::onAcceptCallButtonClicked,
        onDecline = viewModel::onDeclineCallButtonClicked
    )

    // Keyed on callType, and NONE means there is nothing to handle. onCallTypeHandled is called
    // right after dispatch, before any permission result arrives. A type other than ONLY_AUDIO or
    // VIDEO that is not NONE launches no request.
    LaunchedEffect(callState.callType) {
        if (callState.callType != BookingRequest.NONE) {
            val hasPermissions = hasRequiredPermissions(
                context, callState.callType
            )
            if (hasPermissions) {
                audioManager.setMode(AudioManager.MODE_NORMAL)
                viewModel.onPermissionsGranted()
            } else {
                if (callState.callType == BookingRequest.ONLY_AUDIO) {
                    launchAudioPermissions(permissionsLauncher)
                } else if (callState.callType == BookingRequest.VIDEO) {
                    launchCameraPermissions(permissionsLauncher)
                }
            }
            // Acknowledging the call type keeps this effect from running again for the same value.
            viewModel.onCallTypeHandled()
        }
    }

    // Plays once per switch of shouldRing to true, then tells the view model that ringing has
    // started.
    LaunchedEffect(callState.shouldRing) {
        if (callState.shouldRing) {
            ringtone?.play()
            viewModel.onRingtoneStarted()
        }
    }

    val permissionWarning by viewModel.permissionWarning.collectAsStateWithLifecycle()
    // Keyed on the collected value, but it reads the flow's current value and acknowledges it
    // before showing the toast, so a given warning is shown once.
    LaunchedEffect(permissionWarning) {
        if (viewModel.permissionWarning.value) {
            viewModel.onPermissionWarningShown()
            Toast.makeText(
                context,
                context.getString(StringResources3.telemed_video_and_audio_permission),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    // Runs once on first composition. Vibrate mode only vibrates, and normal mode also hands
    // ringing to the view model. Silent mode and any other mode do neither.
    LaunchedEffect(Unit) {
        audioManager.setMode(AudioManager.MODE_RINGTONE)
        when (audioManager.ringerMode) {
            AudioManager.RINGER_MODE_VIBRATE -> {
                context.activateVibrate()
            }

            AudioManager.RINGER_MODE_NORMAL -> {
                viewModel.onRingerModeNormal()
                context.activateVibrate()
            }
        }
    }

    // The observer follows the current lifecycle owner and is removed on dispose, so a new owner
    // never leaves a stale observer attached. Both status bar branches assume the context is a
    // ComponentActivity.
    DisposableEffect(lifecycleOwner) {
        val lifecycleEventObserver = LifecycleEventObserver { _, event ->
            when (event) {
                // While the screen is visible the status bar is transparent, and ON_PAUSE restores
                // the themed color captured above.
                Lifecycle.Event.ON_RESUME -> {
                    viewModel.onScreenResumed()
                    (context as ComponentActivity).enableEdgeToEdgeWithStyle(Color.Transparent.toArgb())
                }

                Lifecycle.Event.ON_PAUSE -> {
                    (context as ComponentActivity).enableEdgeToEdgeWithStyle(color = statusBarColor.toArgb())
                }

                // Leaving the screen resets the audio mode and stops the sound and vibration
                // started on entry.
                Lifecycle.Event.ON_STOP -> {
                    audioManager.setMode(AudioManager.MODE_NORMAL)
                    ringtone?.stop()
                    context.vibrator().cancel()
                }

                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
        }
    }
}
