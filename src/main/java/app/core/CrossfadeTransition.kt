/*
 * Picks and runs a crossfade for an image target. The nested factory returns a crossfade only for
 * memory-cache requests whose data did not come from the memory cache; every other result gets the
 * transition of the NONE factory. When run, the crossfade wraps the target's current drawable and
 * the converted response in a FadingDrawable and hands it to the target as a success or error
 * image, depending on the request type.
 */
package app.core

/**
 * A [Transition] that crossfades from the target's current drawable to the drawable of the result.
 */
class CrossfadeTransition(
    private val target: ImageViewTarget,
    private val request: RequestHolder,
    val durationMillis: Int,
    val preferExactIntrinsicSize: Boolean,
) : Transition {

    init {
        // Rejects zero or negative durations with IllegalArgumentException before any transition
        // is built.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun execute() {
        // A null response leaves the next drawable null.
        val nextDrawable = request.response?.let { response ->
            DrawableUtils.toDrawable(response, target.view.resources)
        }
        val drawable = FadingDrawable(
            previous = target.drawable,
            current = nextDrawable,
            scale = request.request.scale,
            durationMillis = durationMillis,
            fadeStart = request !is MemoryCacheRequest || !request.isPlaceholderCached,
            preferExactIntrinsicSize = preferExactIntrinsicSize,
        )
        when (request) {
            is MemoryCacheRequest -> target.onSuccess(drawable = DrawableUtils.toImageSource(drawable))
            is NetworkRequest2 -> target.onError(drawable = DrawableUtils.toImageSource(drawable))
        }
    }

    class CrossfadeTransitionFactory(
        private val durationMillis: Int = 200,
        private val preferExactIntrinsicSize: Boolean = false,
    ) : Transition.TransitionFactory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: ImageViewTarget, result: RequestHolder): Transition {
            if (result !is MemoryCacheRequest) return Transition.TransitionFactory.NONE.create(target, result)
            return when (result.dataSource) {
                ImageDataSource.MEMORY_CACHE -> Transition.TransitionFactory.NONE.create(target, result)
                else -> CrossfadeTransition(target, result, durationMillis, preferExactIntrinsicSize)
            }
        }
    }
}
