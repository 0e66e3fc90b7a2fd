/*
 * Pairs a shimmer theme and effect with mutable bounds, which a StateFlow publishes so observers
 * see each setBounds call.
 */
package app.core

import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.flow.MutableStateFlow

class ThemeEffectHolder(val theme: ShimmerBrush, val effect: Effect, bounds: Rect?) {
    val boundsState = MutableStateFlow(bounds)
    fun setBounds(bounds: Rect?) {
        boundsState.value = bounds
    }

    /**
     * Equality and hashCode use only theme and effect, so holders that differ only in bounds
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class.java != other::class.java) return false

        other as ThemeEffectHolder

        if (theme != other.theme) return false
        if (effect != other.effect) return false

        return true
    }

    override fun hashCode(): Int {
        var result = theme.hashCode()
        result = 31 * result + effect.hashCode()
        return result
    }
}
