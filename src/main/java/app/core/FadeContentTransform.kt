/*
 * Builds Compose content transforms in which new content fades in while old content fades out,
 * using default fade specs paired by the experimental infix with.
 */
package app.core

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with

object FadeContentTransform {
    @OptIn(ExperimentalAnimationApi::class)
    fun transform(scope: AnimatedContentScope): ContentTransform {
        return fadeIn() with fadeOut()
    }

    /**
     * Yields the same fade-in/fade-out pair as transform, evaluated with the given scope as the
     * receiver.
     */
    @OptIn(ExperimentalAnimationApi::class)
    fun createTransform(animatedContentScope: AnimatedContentScope): ContentTransform {
        return with(animatedContentScope) {
            (fadeIn()).with(fadeOut())
        }
    }
}
