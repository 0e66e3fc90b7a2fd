/*
 * Compose helpers for modifiers, transitions, bottom sheets, window insets, colors and lifecycle
 * observation. Each lifecycle helper adds its observer inside a DisposableEffect and returns a
 * disposable that removes it. So the observer lives only while the effect is in composition, and
 * it is replaced when the keyed lifecycle or owner changes.
 */
package app.core

import android.graphics.Color as AndroidColor
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.SheetState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LifecycleObserver.ObserveLifecycle(lifecycle: Lifecycle) = DisposableEffect(lifecycle) {
    // The observer is added on each run of the effect, and the returned disposable removes that
    // same observer when the key changes or the composable leaves.
    lifecycle.addObserver(this@ObserveLifecycle)

    val disposable = LifecycleObserverDisposable(
        lifecycle = lifecycle,
        observer = this@ObserveLifecycle
    )
    disposable
}


fun Modifier.clickableWithRipple(onClick: () -> Unit): Modifier = composed {
    // Remembered so the interaction source survives recomposition and the ripple keeps its pressed
    // state; composed gives each use site its own instance.
    val mutableInteractionSource = remember { MutableInteractionSource() }
    return@composed then(
        clickable(
            interactionSource = mutableInteractionSource,
            indication = ripple(color = AppTheme.colors.primary),
            onClick = onClick
        )
    )
}

fun Modifier.conditional(
    condition: Boolean,
    modifier: @Composable Modifier.() -> Modifier
): Modifier = if (condition) {
    // The lambda is @Composable, so it has to run inside composed; when condition is false the
    // chain comes back unchanged and the lambda never runs.
    then(Modifier.composed { Modifier.modifier() })
} else {
    this
}


fun fadeTransitionProvider(): (AnimatedContentTransitionScope<*>.() -> ContentTransform) =
    { fadeTransition() }

/**
 * New content fades in over 1000 ms while old content fades out in 300 ms, so the old content is
 * gone well before the new content is fully shown.
 */
fun AnimatedContentTransitionScope<*>.fadeTransition(): ContentTransform =
    (fadeIn(animationSpec = tween(1000)) togetherWith fadeOut(
        animationSpec = tween(
            300
        )
    ))

fun hideSheetAndNotify(
    scope: CoroutineScope,
    modalBottomSheetState: SheetState,
    changeBottomSheetShowed: () -> Unit
) {
    // The callback runs only if the sheet really ended up hidden; if hide was cancelled and the
    // sheet is still visible, it is not called.
    scope.launch { modalBottomSheetState.hide() }.invokeOnCompletion {
        if (!modalBottomSheetState.isVisible) {
            changeBottomSheetShowed.invoke()
        }
    }
}

@Composable
fun navBarBottomPadding(): Dp = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

/**
 * AndroidColor.parseColor throws IllegalArgumentException for strings it cannot parse, and this
 * function passes that exception on.
 */
fun String.parseColor() = Color(AndroidColor.parseColor(this))

@Composable
fun rememberLifecycleEvent(lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current): Lifecycle.Event {
    // This stays ON_ANY until the first event arrives; adding an observer replays the events up to
    // the current state, so the value catches up at once.
    var state by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }

    // In order to compute the new Lifecycle.Event we need to add a LifecycleObserver
    // to the lifecycle that we acquire when needed. In this case, when the DisposableEffect
    // enters the composition and whenever the `lifecycleOwner` variable changes value.
    DisposableEffect(lifecycleOwner) {
        // Create an observer that will compute the new event, eventually calling a recomposition
        // when the contract with the Lifecycle is respected
        val observer = LifecycleEventObserver { _, event ->
            state = event
        }

        // Add the observer to the lifecycle
        lifecycleOwner.lifecycle.addObserver(observer)

        val disposable = LifecycleEventObserverDisposable(
            owner = lifecycleOwner,
            observer = observer
        )
        // When the effect leaves the Composition, remove the observer
        disposable
    }
    return state
}

/**
 * Wraps each content in AppTheme2 so callers do not have to repeat the theme.
 */
fun ComposeView.setContentWithAppTheme(content: @Composable () -> Unit) =
    setContent { AppTheme2(content = content) }

@Composable
fun systemBarTopPadding(): Dp {
    return WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
}
