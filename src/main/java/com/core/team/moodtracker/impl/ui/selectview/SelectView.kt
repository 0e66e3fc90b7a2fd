/*
 * Shows one clickable item per Emotion, each with its label and a circle image tinted by that
 * emotion's theme, and reports the user's pick to one listener. setItems builds or reuses the item
 * views and wires their clicks, setListener swaps the callback, and setSelectedItem marks an item
 * from code. The listener is read when a click happens, so it can be set before or after setItems.
 */
package com.core.team.moodtracker.impl.ui.selectview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import app.core.DrawableIds
import app.core.Emotion
import app.core.ImageTitleBinding
import app.core.LayoutRes
import app.core.labelRes
import app.core.themeRes
import app.core.vibrate

open class SelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var itemSelectedListener: ((Emotion) -> Unit) = { }
    private var itemViews: Map<Emotion, View>? = null

    fun setItems(items: List<Emotion>) {
        // With the same count, the existing views are remapped to the new emotions by position, so
        // going from three emotions to another three inflates nothing.
        if (itemViews != null && items.size == itemViews?.size) {
            // Same number of items: reuse the existing views in order
            itemViews = items.withIndex().associate {
                it.value to itemViews!!.values.toList()[it.index]
            }
        } else {
            // Otherwise every old child is removed and one view is inflated per emotion, each with
            // weight 1 so the items share the row's space equally.
            removeAllViews()
            itemViews = items.associateWith {
                val itemView =
                    LayoutInflater.from(context).inflate(LayoutRes.item_intensity_select, this, false)
                addView(itemView)
                (itemView.layoutParams as LayoutParams).apply {
                    weight = 1f
                    itemView.layoutParams = this
                }
                return@associateWith itemView
            }
        }
        // Every call rebinds the text, image and click handler and clears any selection, so a
        // selection made before this call is lost.
        itemViews?.forEach { (emotion: Emotion, view: View) ->
            val imageTitleBinding = ImageTitleBinding.bind(view)
            imageTitleBinding.title.text = context.getString(emotion.labelRes())
            val themeWrapper: ContextThemeWrapper =
                ContextThemeWrapper(context, emotion.themeRes())
            imageTitleBinding.image.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    DrawableIds.ic_intensity_circle,
                    themeWrapper.theme
                )
            )
            view.setOnClickListener {
                // The listener and vibration fire only when the tapped item was not already
                // selected; either way the selection then moves to this item alone.
                if (!it.isSelected) {
                    itemSelectedListener(emotion)
                    context.vibrate()
                }
                itemViews?.values?.forEach {
                    it.isSelected = false
                }
                it.isSelected = true
            }
            view.isSelected = false
        }
    }

    fun setListener(itemSelectedListener: ((Emotion) -> Unit)) {
        this.itemSelectedListener = itemSelectedListener
    }

    fun setSelectedItem(selectedItem: Emotion) {
        // Only marks the match as selected: other items are not cleared and the listener is not
        // called; before setItems nothing happens.
        itemViews?.forEach { (emotion: Emotion, view: View) ->
            if (emotion == selectedItem) {
                view.isSelected = true
            }
        }
    }
}
