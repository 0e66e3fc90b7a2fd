/*
 * Builds a compact toolbar view with a title, a start icon and an end icon, all inflated into the
 * toolbar itself. The XML attributes set the text, the icons and the background once, at
 * construction. After that, callers can change the title, its opacity, the icons and the icon
 * click handlers at run time. Every member reads or writes the single binding that init assigns;
 * setAlpha guards against being called before that assignment.
 */
package com.core.team.renins.baseui.uikit.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.core.ColorResources
import app.core.StyleableAttrs
import app.core.ToolbarLayoutBinding

/**
 * Класс реализует маленькую тулбар.
 *
 * @constructor Создает компонент
 */
@Suppress("TooManyFunctions")
class SmallToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Объект ViewBinding layout'а тулбара.
     */
    lateinit var binding: ToolbarLayoutBinding

    init {
        // Inflating with this as the root attaches the layout's views directly to the toolbar, so
        // binding must be assigned before any attribute is applied to those views.
        binding = ToolbarLayoutBinding.inflate(LayoutInflater.from(context), this)
        // Values come from the attrs set first, then from the default style attribute; when no
        // title is given, getText returns null and the title shows empty.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SmallToolbar, defStyleAttr, 0)
        binding.titleView.text = typedArray.getText(StyleableAttrs.SmallToolbar_android_text)
        with(binding.leftIcon) {
            val drawableId = typedArray.getResourceId(StyleableAttrs.SmallToolbar_android_drawableStart, 0)
            // A resource id of 0 means the attribute was not set, so the icon is taken out of the
            // layout rather than left as an empty gap.
            visibility = if (drawableId == 0) GONE else VISIBLE
            if (drawableId != 0) setImageResource(drawableId)
        }
        with(binding.rightIcon) {
            val drawableId = typedArray.getResourceId(StyleableAttrs.SmallToolbar_android_drawableEnd, 0)
            visibility = if (drawableId == 0) GONE else VISIBLE
            if (drawableId != 0) setImageResource(drawableId)
        }
        // The background attribute must reference a color resource, because its id is resolved
        // with getColor; when the attribute is absent, base_01 is used.
        setBackgroundColor(
            ContextCompat.getColor(
                context,
                typedArray.getResourceId(
                    StyleableAttrs.SmallToolbar_android_background,
                    ColorResources.base_01
                )
            )
        )
        // Recycling hands the typed array back for reuse, so it has to come after the last read
        // above.
        typedArray.recycle()
    }

    /**
     * Свойство описывает текст заголовка.
     */
    var text: String
        get() = binding.titleView.text.toString()
        set(value) {
            binding.titleView.text = value
        }

    /**
     * Свойство описывает прозрачность текста заголовка.
     */
    var textOpacity: Float
        get() = binding.titleView.alpha
        set(value) {
            binding.titleView.alpha = value
        }

    override fun setAlpha(@FloatRange(from = 0.0, to = 1.0) alpha: Float) {
        // The toolbar's own alpha is never changed; only the title fades. The guard is needed
        // because the View constructor calls setAlpha when android:alpha is set in XML, and that
        // happens before init has assigned binding, so reading binding then would throw.
        if (::binding.isInitialized) textOpacity = alpha
    }

    /**
     * Устанавливает обработчик нажатий на иконку тулбара.
     *
     * @param onClick Обработчик нажатий.
     */
    fun setEndDrawableClick(onClick: () -> Unit) {
        // Each call replaces the previous listener, so only the latest handler runs; visibility is
        // left alone, so a handler set on a hidden icon stays for when the icon is shown.
        binding.rightIcon.setOnClickListener {
            onClick()
        }
    }

    /**
     * Устанавливает иконку на тулбар
     *
     * @param rightRes Идентификатор ресурса, будет установлена как иконка.
     */
    fun setEndDrawableRes(@DrawableRes rightRes: Int?) {
        with(binding.rightIcon) {
            // Null hides the icon but keeps its last image and click listener; a later non-null id
            // shows it again with the new image.
            visibility = if (rightRes == null) GONE else VISIBLE
            if (rightRes != null) {
                setImageResource(rightRes)
            }
        }
    }

    /**
     * Устанавливает обработчик нажатий на иконку тулбара.
     *
     * @param onClick Обработчик нажатий.
     */
    fun setStartDrawableClick(onClick: () -> Unit) {
        // As with the end icon, each call replaces the earlier handler and leaves visibility
        // unchanged.
        binding.leftIcon.setOnClickListener {
            onClick()
        }
    }

    /**
     * Устанавливает иконку на тулбар
     *
     * @param leftRes Идентификатор ресурса, будет установлена как иконка.
     */
    fun setStartDrawableRes(@DrawableRes leftRes: Int?) {
        with(binding.leftIcon) {
            visibility = if (leftRes == null) GONE else VISIBLE
            if (leftRes != null) {
                setImageResource(leftRes)
            }
        }
    }
}
