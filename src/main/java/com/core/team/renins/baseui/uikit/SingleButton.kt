/*
 * A FrameLayout button that reads its styled attributes, inflates one of four size-specific
 * layouts and paints state-dependent rounded backgrounds. The init block must read every attribute
 * before inflating, because inflateLayout uses text, imageResId, innerMargin and all four
 * background colors. It inflates either an image-only round layout or a text layout with optional
 * side images, and hangs a StateListDrawable on the inflated root. Enabling is applied only after
 * inflation, so the setEnabled override reaches rootView and textView and sets the matching text
 * color.
 */
package com.core.team.renins.baseui.uikit

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.graphics.ColorUtils

import app.core.ColorResources
import app.core.DimenRes
import app.core.LayoutIds
import app.core.StyleableAttrs
import app.core.ViewIdConstants
import app.core.dpToPx
import app.core.getViewColor

import kotlin.math.roundToInt

class SingleButton @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    var imagePosition = 0
    /**
     * The init block overwrites this initial -1 with the attribute value, which defaults to 0.
     */
    var styleSize = -1
    var imageResId = 0
    var enabledTextColor = 0
    var pressedTextColor = 0
    var enabledBackgroundColor = 0
    var pressedBackgroundColor = 0
    /**
     * Zero means no fill color: the background is then a single solid shape instead of a ring plus
     * an inner fill.
     */
    var enabledFillBackgroundColor = 0
    var pressedFillBackgroundColor = 0
    var text: CharSequence? = ""
    var innerMargin = 0f
    private var rootView: ViewGroup? = null
    private var textView: TextView? = null
    private var enabledAttr = true
    /**
     * When true, a disabled button shows its text at 48% of the enabled text color's alpha.
     */
    private var updateDisabledText = false

    init {
        context.obtainStyledAttributes(
            attrs,
            StyleableAttrs.SingleButtonView,
            defStyleAttr,
            0
        ).let { ta ->
            text = ta.getText(StyleableAttrs.SingleButtonView_android_text)
            // A missing styleSize reads as 0, so the button falls back to the large layouts.
            styleSize = ta.getInt(StyleableAttrs.SingleButtonView_styleSize, 0)
            imagePosition = ta.getInt(StyleableAttrs.SingleButtonView_imagePosition, 0)
            imageResId = ta.getResourceId(StyleableAttrs.SingleButtonView_android_src, 0)
            enabledAttr = ta.getBoolean(StyleableAttrs.SingleButtonView_android_enabled, true)
            enabledTextColor = ta.getColor(
                StyleableAttrs.SingleButtonView_enabledTextColor,
                getViewColor(ColorResources.primary_label_inverse)
            )
            pressedTextColor = ta.getColor(
                StyleableAttrs.SingleButtonView_pressedTextColor,
                getViewColor(ColorResources.primary_label_inverse)
            )
            updateDisabledText =
                ta.getBoolean(StyleableAttrs.SingleButtonView_updateDisabledText, false)
            enabledBackgroundColor = ta.getColor(
                StyleableAttrs.SingleButtonView_enabledBackgroundColor,
                getViewColor(ColorResources.primary)
            )
            pressedBackgroundColor = ta.getColor(
                StyleableAttrs.SingleButtonView_pressedBackgroundColor,
                getViewColor(ColorResources.primary_pressed)
            )
            // Only the large style reads innerMargin; every other style keeps 0, so the later
            // margin step sets zero start and end margins.
            if (styleSize == 0) {
                innerMargin = ta.getDimension(
                    StyleableAttrs.SingleButtonView_innerMargin,
                    context.resources.getDimension(DimenRes.default_horizontal_margin)
                )
            }
            enabledFillBackgroundColor =
                ta.getColor(StyleableAttrs.SingleButtonView_enabledFillBackgroundColor, 0)
            pressedFillBackgroundColor =
                ta.getColor(StyleableAttrs.SingleButtonView_pressedFillBackgroundColor, 0)
            ta.recycle()
        }

        // Values outside 0..3 inflate nothing, which leaves textView and rootView null.
        when (styleSize) {
            3 -> inflateLayout(
                LayoutIds.view_button_x_small_round,
                LayoutIds.view_button_x_small,
                8f.dpToPx(context),
                8f.dpToPx(context)
            )
            2 -> inflateLayout(
                LayoutIds.view_button_small_round,
                LayoutIds.view_button_small,
                8f.dpToPx(context),
                8f.dpToPx(context)
            )
            1 -> inflateLayout(
                LayoutIds.view_button_medium_round,
                LayoutIds.view_button_medium,
                30f.dpToPx(context),
                10f.dpToPx(context)
            )
            0 -> inflateLayout(
                LayoutIds.view_button_large_round,
                LayoutIds.view_button_large,
                32f.dpToPx(context),
                12f.dpToPx(context)
            )
        }
        // This assignment runs after inflation, so the overridden setEnabled can update the
        // inflated root and the text color.
        isEnabled = enabledAttr
        // The frame itself stays transparent; the visible shape is the state drawable set on the
        // inflated root view.
        background = getRootShape()
    }

    private fun getRootShape(): Drawable {
        val shapeDrawable = ShapeDrawable()
        shapeDrawable.paint.color = Color.TRANSPARENT
        return shapeDrawable
    }

    /**
     * Only the text layout sets textView, so after an image-only inflation this does nothing; it
     * also leaves the text field unchanged.
     */
    fun setText(@StringRes resId: Int) {
        textView?.setText(resId)
    }

    fun setText(text: String) {
        textView?.setText(text)
    }

    /**
     * Returns a LayerDrawable with a single solid shape when fillColor is 0, otherwise a 1dp ring
     * of inColor with a fillColor shape inside it.
     */
    private fun buildButtonDrawable(
        inColor: Int,
        fillColor: Int,
        cornerRadius: Int,
        isDisabledStyle: Boolean
    ): Drawable {
        val cornerRadii = cornerRadii(cornerRadius)
        val substrateDrawableWidth = 1f.dpToPx(context)
        // With a fill color the outer shape becomes a ring: it is inset by 1dp on every side, and
        // its inner corners are reduced by that width so the ring keeps an even thickness.
        val substrateDrawable = ShapeDrawable(
            if (fillColor == 0) {
                RoundRectShape(cornerRadii, null, null)
            } else {
                RoundRectShape(
                    cornerRadii,
                    RectF(
                        substrateDrawableWidth.toFloat(),
                        substrateDrawableWidth.toFloat(),
                        substrateDrawableWidth.toFloat(),
                        substrateDrawableWidth.toFloat()
                    ),
                    cornerRadii(cornerRadius - substrateDrawableWidth)
                )
            }
        )

        if (isDisabledStyle) {
            // Disabled drawables keep the hue but scale its alpha; for example an opaque color
            // with alpha 255 becomes round(255 × 0.48) = 122.
            substrateDrawable.paint.color = disabledColor(inColor)
        } else {
            substrateDrawable.paint.color = inColor
        }
        substrateDrawable.paint.style = Paint.Style.FILL
        // LayerDrawable nests later layers inside the padding of earlier ones, so this 1dp padding
        // insets the fill layer to sit inside the ring.
        substrateDrawable.setPadding(
            substrateDrawableWidth,
            substrateDrawableWidth,
            substrateDrawableWidth,
            substrateDrawableWidth
        )

        // For example, at density 2 a 12dp text corner is 24px and the width is 2px, so the fill
        // corners are 22px and line up with the ring's inner edge.
        val fillCornerRadii = cornerRadii(cornerRadius - substrateDrawableWidth)
        val drawableLayers = mutableListOf<Drawable>(substrateDrawable)
        if (fillColor != 0) {
            val fillDrawable = ShapeDrawable(RoundRectShape(fillCornerRadii, null, null))
            if (isDisabledStyle) {
                fillDrawable.paint.color = disabledColor(fillColor)
            } else {
                fillDrawable.paint.color = fillColor
            }
            fillDrawable.paint.style = Paint.Style.FILL
            drawableLayers.add(fillDrawable)
        }
        val layerDrawable = LayerDrawable(drawableLayers.toTypedArray())
        return layerDrawable
    }

    /**
     * StateListDrawable uses the first matching entry. Listing disabled first keeps a disabled
     * button from showing the pressed look, and listing pressed before enabled keeps the enabled
     * entry from always winning.
     */
    private fun buildStateDrawable(cornerRadius: Int): Drawable {
        val states = StateListDrawable()
        states.addState(
            intArrayOf(-android.R.attr.state_enabled),
            buildButtonDrawable(
                enabledBackgroundColor,
                enabledFillBackgroundColor,
                cornerRadius,
                true
            )
        )
        states.addState(
            intArrayOf(android.R.attr.state_pressed),
            buildButtonDrawable(
                pressedBackgroundColor,
                pressedFillBackgroundColor,
                cornerRadius,
                false
            )
        )
        states.addState(
            intArrayOf(android.R.attr.state_enabled),
            buildButtonDrawable(
                enabledBackgroundColor,
                enabledFillBackgroundColor,
                cornerRadius,
                false
            )
        )
        return states
    }

    private fun inflateLayout(
        roundLayout: Int,
        textLayout: Int,
        roundCorner: Int,
        textCorner: Int
    ) {
        // An image without text uses the round, image-only layout
        if (imageResId != 0 && text.isNullOrEmpty()) {
            // With attachToRoot set to true, inflate returns this button, so the lookups inside
            // run search the whole button.
            LayoutInflater.from(context).inflate(roundLayout, this, true).run {
                findViewById<ImageView>(ViewIdConstants.button_image)!!.setImageResource(imageResId)
                // The qualifier is needed because inside run the View receiver's own rootView
                // property would be resolved instead of this private field.
                this@SingleButton.rootView = findViewById(ViewIdConstants.button_root)
                this@SingleButton.rootView?.background = buildStateDrawable(roundCorner)
            }
        } else {
            val view = LayoutInflater.from(context).inflate(textLayout, this, true)
            // Only this branch sets textView; in the image-only branch it stays null.
            textView = view.findViewById(ViewIdConstants.textView)
            textView?.text = text

            rootView = view.findViewById(ViewIdConstants.button_root)
            rootView?.background = buildStateDrawable(textCorner)

            (rootView?.layoutParams as? MarginLayoutParams)?.let {
                // Both sides get the same margin; reassigning layoutParams afterwards makes the
                // view lay out again with the new values.
                it.marginEnd = innerMargin.toInt()
                it.marginStart = innerMargin.toInt()
                rootView?.layoutParams = it
            }

            updateImages(view, imageResId, imagePosition)
        }
    }

    /**
     * The image goes to the left view for position 0 and to the right view for 1. For any other
     * position, visibility stays as the layout defines it and no image is set.
     */
    private fun updateImages(view: View, imageResource: Int, position: Int) {
        // Each text layout must contain both image views, or the non-null assertions throw.
        val imageViewLeft = view.findViewById<ImageView>(ViewIdConstants.button_image_left)!!
        val imageViewRight = view.findViewById<ImageView>(ViewIdConstants.button_image_right)!!

        when {
            imageResource == 0 -> {
                imageViewLeft.visibility = View.GONE
                imageViewRight.visibility = View.GONE
            }
            position == 0 -> {
                imageViewLeft.visibility = View.VISIBLE
                imageViewRight.visibility = View.GONE
                imageViewLeft.setImageResource(imageResource)
            }
            position == 1 -> {
                imageViewLeft.visibility = View.GONE
                imageViewRight.visibility = View.VISIBLE
                imageViewRight.setImageResource(imageResource)
            }
        }
    }

    /**
     * Fills all eight entries, an x and a y radius for each of the four corners, with one value;
     * radius 12 gives eight 12f values.
     */
    private fun cornerRadii(radius: Int): FloatArray {
        val floatArray = FloatArray(8)
        for (index in floatArray.indices) {
            floatArray[index] = radius.toFloat()
        }
        return floatArray
    }

    /**
     * Keeps the RGB channels and multiplies only the alpha channel by 0.48, rounding to the
     * nearest integer.
     */
    private fun disabledColor(color: Int): Int {
        val disabledAlpha = 0.48
        return ColorUtils.setAlphaComponent(
            color,
            (Color.alpha(color) * disabledAlpha).roundToInt()
        )
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Clickability and focus follow the enabled state, so a disabled button ignores taps and
        // keyboard focus.
        isClickable = enabled
        isFocusable = enabled
        // Passing the state to the inflated root lets its StateListDrawable switch to the disabled
        // shape.
        rootView?.isEnabled = enabled

        // Enabled buttons always use enabledTextColor; disabled ones switch to the faded color
        // only when updateDisabledText is set.
        if (isEnabled || !updateDisabledText) {
            textView?.setTextColor(enabledTextColor)
        } else {
            textView?.setTextColor(disabledColor((enabledTextColor)))
        }
    }

    companion object
}
