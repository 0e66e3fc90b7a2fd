/*
 * Compose State exposing a Lottie animation's playback: the playing flag, iteration count, speed,
 * repeat mode, clip spec, composition and progress.
 */
package app.core;

import androidx.compose.runtime.State;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.compose.LottieClipSpec;

public interface LottiePlaybackState extends State {
    boolean isPlaying();

    int getIterationCount();

    float getSpeed();

    int getRepeatMode();

    LottieClipSpec getClipSpec();

    LottieComposition getComposition();

    float getProgress();
}
