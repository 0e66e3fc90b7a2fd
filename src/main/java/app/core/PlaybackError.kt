package app.core

/** What stopped a meditation's playback, as [ProgressListener.onError] gets it. */
class PlaybackError(cause: Throwable) : Exception(cause)
