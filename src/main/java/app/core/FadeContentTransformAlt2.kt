/*
 * Produces a cross-fade ContentTransform inside the given AnimatedContentScope, in which incoming
 * content fades in while outgoing content fades out.
 */
package app.core

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with

object FadeContentTransformAlt2 {
    @OptIn(ExperimentalAnimationApi::class)
    fun createTransform(animatedContentScope: AnimatedContentScope): ContentTransform {
        // Neither fade is given a spec, so the timing comes from the fadeIn and fadeOut defaults.
        return with(animatedContentScope) {
            (fadeIn()).with(fadeOut()) // equal to `fadeIn() with fadeOut()`
        }
    }
}
