/*
 * Re-exports the R.styleable entries of two custom views, SingleButtonView and SmallToolbar, so
 * their attribute-reading code can refer to them here. Each view's array sits beside the index
 * constants used to read its attributes from the TypedArray obtained with it.
 */
package app.core

/** Styleable attributes (R.styleable) of the app's custom views. */
object StyleableAttrs {
    /**
     * A styleable is an int array of attribute ids, and an array cannot be const, so it is a
     * JvmField and Java sees a plain static field.
     */
    @JvmField val SingleButtonView = R.styleable.SingleButtonView
    /**
     * Each of these is an index into SingleButtonView's array and is valid only against a
     * TypedArray obtained with that array.
     */
    const val SingleButtonView_android_text = R.styleable.SingleButtonView_android_text
    const val SingleButtonView_android_src = R.styleable.SingleButtonView_android_src
    const val SingleButtonView_android_enabled = R.styleable.SingleButtonView_android_enabled
    const val SingleButtonView_styleSize = R.styleable.SingleButtonView_styleSize
    const val SingleButtonView_imagePosition = R.styleable.SingleButtonView_imagePosition
    const val SingleButtonView_enabledTextColor = R.styleable.SingleButtonView_enabledTextColor
    const val SingleButtonView_pressedTextColor = R.styleable.SingleButtonView_pressedTextColor
    const val SingleButtonView_updateDisabledText = R.styleable.SingleButtonView_updateDisabledText
    const val SingleButtonView_enabledBackgroundColor = R.styleable.SingleButtonView_enabledBackgroundColor
    const val SingleButtonView_pressedBackgroundColor = R.styleable.SingleButtonView_pressedBackgroundColor
    const val SingleButtonView_enabledFillBackgroundColor = R.styleable.SingleButtonView_enabledFillBackgroundColor
    const val SingleButtonView_pressedFillBackgroundColor = R.styleable.SingleButtonView_pressedFillBackgroundColor
    const val SingleButtonView_innerMargin = R.styleable.SingleButtonView_innerMargin

    @JvmField val SmallToolbar = R.styleable.SmallToolbar
    const val SmallToolbar_android_text = R.styleable.SmallToolbar_android_text
    const val SmallToolbar_android_drawableStart = R.styleable.SmallToolbar_android_drawableStart
    const val SmallToolbar_android_drawableEnd = R.styleable.SmallToolbar_android_drawableEnd
    const val SmallToolbar_android_background = R.styleable.SmallToolbar_android_background
}
