/*
 * Shows a screen that plays one meditation audio track and shows its instructions.
 * MeditationScreen collects MeditationState from the presenter and sends the audio controller's
 * progress events into the presenter. It starts playback once the state holds a non-empty URL and
 * a non-zero duration. MeditationContent holds no state of its own: it draws from the
 * MeditationState it is given and passes each tap, toggle and seek back through lambdas. A seek
 * goes to the controller first and then to the presenter.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.core.R.drawable

@Composable
internal fun MeditationScreen(
    meditation: Meditation,
    viewModel: PlayerPresenter,
    audioController: AudioController,
    modifier: Modifier = Modifier,
    onBackButtonClick: () -> Unit = {},
) {
    // The screen recomposes on each new state value. Collection pauses while the lifecycle is
    // below started.
    val state: MeditationState by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on Unit, so this runs once each time the screen enters composition. The listener is
    // set a single time, and reset is called when the screen leaves composition.
    DisposableEffect(Unit) {
        // This routes the controller's progress events into the presenter's reportEvent.
        audioController.setProgressListener(viewModel::reportEvent)
        onDispose { audioController.reset() }
    }

    val backgroundColor = AppTheme.colors.background
    // The content gets innerPadding so it starts below the toolbar. In the MeditationContent call,
    // audioController is passed by position among named arguments, so it must stay in the seventh
    // slot to bind to that parameter.
    Scaffold(
        topBar = {
            SmallToolbar(
                navigationIcon = {
                    IconButton(onClick = { onBackButtonClick() }, modifier = Modifier.size(56.dp)) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "back")
                    }
                },
            )
        },
        containerColor = backgroundColor,
        modifier = modifier,
    ) { innerPadding ->
        MeditationContent(
            meditation,
            state,
            Modifier.padding(innerPadding),
            onPlay = audioController.transportControls::play,
            onPause = audioController.transportControls::pause,
            onToggle = viewModel::setEnabled,
            audioController,
            onSeek = viewModel::setProgress,
        )
    }

    // Keyed only on playerUrl, so this runs again only when the URL changes. A later change to
    // duration alone does not restart it.
    LaunchedEffect(state.playerUrl) {
        // An empty URL or a zero duration means there is nothing to play yet, and the effect does
        // nothing. A zero duration would also give the sliders below a range of 0f..0f.
        if (state.playerUrl.isNotEmpty() && state.duration != 0L) {
            with(audioController) {
                // playerUrl fills both the first and the last argument of MediaContainer. The
                // title comes from the meditation, the second text from the app's string resource,
                // and the length from state.duration.
                transportControls.startPlaylist(
                    context,
                    MediaContainer(
                        state.playerUrl,
                        meditation.title,
                        context.getString(MeditopiaStrings.meditopia),
                        state.duration,
                        state.playerUrl,
                    ),
                )
                // This stores the starting labels: the elapsed time formatted from 0 and the total
                // formatted from the track duration. It runs just after the playlist starts.
                viewModel.saveValue(formatTime(0L), formatTime(state.duration))
            }
        }
    }
}

/**
 * The opt-in is needed for the Slider overload that takes thumb and track slots built from a
 * SliderState.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MeditationContent(
    data: Meditation,
    state: MeditationState,
    modifier: Modifier = Modifier,
    onPlay: () -> Unit = {},
    onPause: () -> Unit = {},
    onToggle: (Boolean) -> Unit = {},
    audioController: AudioController? = null,
    onSeek: (Float) -> Unit = {},
) {
    // Screen width sets the logo box to 300dp wider than the screen. Because requiredWidth exceeds
    // the parent, the box is centred and overflows 150dp on each side. For example, on a 360dp
    // screen the box spans -150..510dp. The 300dp image at BottomEnd spans 210..510dp, so only its
    // left half (210..360dp) is visible.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp

    // Colours for the buffered bar. Only the active track is tinted, so just the buffered part
    // shows beneath the seek bar.
    val colors = SliderDefaults.colors(
        thumbColor = Color.Transparent,
        activeTrackColor = AppTheme.colors.primary.copy(alpha = 0.3f),
        activeTickColor = Color.Transparent,
        inactiveTrackColor = Color.Transparent,
    )
    // Colours for the seek bar. Both tracks use 0.2 alpha, so the 0.3 buffered fill underneath
    // shows through as a slightly darker band.
    val seekColors = SliderDefaults.colors(
        thumbColor = AppTheme.colors.accent,
        activeTrackColor = AppTheme.colors.primary.copy(alpha = 0.2f),
        activeTickColor = AppTheme.colors.primary.copy(alpha = 0.3f),
        inactiveTrackColor = AppTheme.colors.primary.copy(alpha = 0.2f),
    )

    Column(modifier = modifier.fillMaxSize()) {
        // The instructions card takes the top 40% of the available height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.4f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 8.dp),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = AppTheme.colors.surface),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    h1Text(data.instructionHeader)
                    // Each description becomes one indented list item. An empty list leaves only
                    // the header.
                    for (description in data.instructionDescription) {
                        ListItemText(indent = 16.dp, text = description)
                    }
                }
            }
        }
        // Box draws its children in order, so the logo sits behind the title, sliders and button.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Box(modifier = Modifier
                .padding(top = 16.dp)
                .requiredWidth(screenWidthDp + 300.dp)) {
                Image(
                    painter = painterResource(drawable.ic_logo_meditopia),
                    contentDescription = "logo_meditopia",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(300.dp, 238.dp),
                    colorFilter = ColorFilter.tint(color = AppTheme.colors.surface),
                )
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                captionText(
                    data.title,
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                        .fillMaxWidth(),
                )
                body1Text(
                    stringResource(MeditopiaStrings.meditopia),
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp, top = 8.dp)
                        .fillMaxWidth(),
                    color = AppTheme.colors.textPrimary,
                )

                // Both sliders use the same padding and valueRange, so their tracks line up
                // exactly and the buffered bar reads as part of the seek bar.
                Box(modifier = Modifier.fillMaxWidth()) {
                    // Buffered progress, drawn underneath the seek bar
                    Slider(
                        state.bufferedPosition.toFloat(),
                        onValueChange = {},
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 12.dp, end = 12.dp, top = 32.dp),
                        enabled = false,
                        thumb = {},
                        track = { sliderState ->
                            SliderDefaults.Track(
                                sliderState = sliderState,
                                modifier = Modifier.height(4.dp),
                                colors = colors,
                                drawStopIndicator = null,
                                thumbTrackGapSize = 0.dp,
                            )
                        },
                        valueRange = 0f..state.duration.toFloat(),
                    )

                    // Values are in the same units as duration because of the valueRange.
                    // onValueChange fires repeatedly during a drag. Each call truncates the value
                    // with toLong and seeks the player, then reports the raw float to onSeek. With
                    // no audioController, only onSeek runs.
                    Slider(
                        state.position.toFloat(),
                        onValueChange = {
                            audioController?.transportControls?.seekTo(it.toLong())
                            onSeek(it)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 12.dp, end = 12.dp, top = 32.dp),
                        colors = seekColors,
                        thumb = {
                            Box(
                                modifier = Modifier
                                    .size(16.dp)
                                    .background(AppTheme.colors.accent, CircleShape),
                            )
                        },
                        track = { sliderState ->
                            SliderDefaults.Track(
                                sliderState = sliderState,
                                modifier = Modifier.height(4.dp),
                                colors = seekColors,
                                drawStopIndicator = null,
                                thumbTrackGapSize = 0.dp,
                            )
                        },
                        valueRange = 0f..state.duration.toFloat(),
                    )
                }

                // The elapsed and total labels sit at opposite ends of the row. They show the
                // presenter's preformatted text.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    body2Text(
                        state.positionText,
                        color = AppTheme.colors.textSecondary,
                    )
                    body2Text(
                        state.durationText,
                        color = AppTheme.colors.textSecondary,
                    )
                }

                val size = 80.dp
                // An 80dp circular button with a faint accent fill. It is clipped to the circle so
                // the ripple stays round.
                Box(
                    modifier = Modifier
                        .padding(vertical = 24.dp)
                        .size(size)
                        .background(AppTheme.colors.accent.copy(alpha = 0.12f), CircleShape)
                        .clip(CircleShape)
                        .clickableWithRipple {
                            // The choice uses the isAudioPlaying value from the current
                            // composition, not a fresh reading. For example, if audio is playing,
                            // a tap calls onPause and then onToggle(false).
                            if (state.isAudioPlaying) {
                                onPause()
                            } else {
                                onPlay()
                            }
                            // onToggle receives the inverse of the current flag, so the presenter
                            // is told the intended new state.
                            onToggle(!state.isAudioPlaying)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon is half the button's size. The Box centres it.
                    val playPauseSize = 40.dp
                    if (state.isAudioPlaying) {
                        Image(
                            painterResource(MeditopiaDrawables.ic_meditopia_pause),
                            "pause",
                            modifier = Modifier.size(playPauseSize),
                        )
                    } else {
                        // The 4dp start padding makes the play image 44dp wide in total. Once
                        // centred, the icon sits 2dp toward the end compared with the pause icon.
                        Image(
                            painterResource(MeditopiaDrawables.ic_meditopia_play),
                            "play",
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .size(playPauseSize),
                        )
                    }
                }
            }
        }
    }
}
