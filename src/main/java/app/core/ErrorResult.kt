/*
 * Pairs an optional drawable and an image request with a throwable as a ChatPresentation that
 * compares by value.
 */
package app.core

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

class ErrorResult(
    private val drawable: Drawable?,
    private val request: ImageRequest,
    val throwable: Throwable,
) : ChatPresentation() {
    override val icon get() = drawable
    override val renderer get() = request

    override fun equals(other: Any?): Boolean {
        return this === other || other is ErrorResult &&
            icon == other.icon &&
            renderer == other.renderer &&
            throwable == other.throwable
    }

    /**
     * A null icon hashes as 0, so the result becomes 31 * renderer hash + throwable hash.
     */
    override fun hashCode() = 31 * (31 * icon.hashCode() + renderer.hashCode()) + throwable.hashCode()

}
