/*
 * Supplies a content transform that fades incoming content in while outgoing content fades out,
 * using default fade specs joined by the experimental infix with.
 */
package app.core

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with

object FadeContentTransformFourth {
    @OptIn(ExperimentalAnimationApi::class)
    fun transform(scope: AnimatedContentScope): ContentTransform {
        return fadeIn() with fadeOut()
    }
}
