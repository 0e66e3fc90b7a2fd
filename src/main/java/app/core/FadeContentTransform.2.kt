package app.core

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with

object FadeContentTransform {
    /**
     * New content fades in while old content fades out, both with default animation specs.
     */
    fun createTransform(animatedContentScope: AnimatedContentScope): ContentTransform {
        return with(animatedContentScope) {
            (fadeIn()).with(fadeOut())
        }
    }
}
