/*
 * Builds a cross-fade ContentTransform for AnimatedContent, in which new content fades in while
 * old content fades out.
 */
package app.core

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with

object FadeContentTransformAlt1 {
    @OptIn(ExperimentalAnimationApi::class)
    fun createTransform(animatedContentScope: AnimatedContentScope): ContentTransform {
        // The block runs with the scope as its receiver, and both fades use their default
        // animation specs.
        return with(animatedContentScope) {
            (fadeIn()).with(fadeOut())
        }
    }
}
