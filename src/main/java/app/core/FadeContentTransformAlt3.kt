/*
 * Returns a cross-fade ContentTransform, fading new content in and old content out, built with a
 * direct call rather than a with block.
 */
package app.core

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with

object FadeContentTransformAlt3 {
    @OptIn(ExperimentalAnimationApi::class)
    fun createTransform(animatedContentScope: AnimatedContentScope): ContentTransform {
        // Both fades use their default specs.
        return (fadeIn()).with(fadeOut())
    }
}
