/*
 * Builds an ImageSize from a min and max int and tests bounds for ImageSize.EMPTY.
 */
package app.core

abstract class RangeFactory {

    companion object {
        /**
         * Lets Java call RangeFactory.createRange directly.
         */
        @JvmStatic
        fun createRange(min: Int, max: Int): ImageSize = ImageSize(
            SizeComponent.from(SizeValue.of(min)),
            SizeComponent.from(SizeValue.of(max))
        )

        @JvmStatic
        fun isEmpty(bounds: ImageSize): Boolean = bounds ==
                ImageSize.EMPTY
    }
}
