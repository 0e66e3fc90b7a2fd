/*
 * Converts a whole percent to a fraction; for example, 25 becomes 0.25f.
 */
package app.core

class PercentToFloat(private val percent: Int) : () -> Float {
    override fun invoke(): Float = percent * 0.01f
}
