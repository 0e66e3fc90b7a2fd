/*
 * Base class for playback progress callbacks. Every event has an empty body, so subclasses
 * override only the events they need: start, buffering, progress, seek, completion, pause, stop,
 * state change or error.
 */
package app.core;

public abstract class ProgressListener {

    public void onStarted(long currentPosition) {

    }

    public void onBuffered(final int percent, final long position, final long duration) {

    }

    public void onProgressed(final int percent, final long position, final long duration) {

    }

    public void onSeeked(long position) {

    }

    public void onCompleted(long totalTime) {

    }

    public void onPaused(long position) {

    }

    public void onStopped(int reason) {

    }

    public void onStateChanged(int state) {

    }

    public void onError(PlaybackError error) {
    }
}
