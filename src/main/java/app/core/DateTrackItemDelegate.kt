/*
 * Renders one tracker calendar date: a layered background from the item state's colours and
 * drawables, the day number, and a click that passes the item to its own callback.
 */
package app.core

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import kotlin.reflect.KClass

class DateTrackItemDelegate : ViewDelegate<CalendarItem.TrackDateItem, String>() {
    override fun getItemClass(): KClass<*> {
        return CalendarItem.TrackDateItem::class
    }

    override fun createView(viewGroup: ViewGroup): View {
        return viewGroup.inflateView(R.layout.item_date_track)
    }

    override fun bind(
        viewOwner: ViewDelegate.ViewOwner,
        item: CalendarItem.TrackDateItem,
        payload: CalendarItem.TrackDateItem?
    ) {
        val b = viewOwner.getViewBinder(ItemDateTrackBinding::bind)

        // Layers are added in a fixed order, so index 0 is the background and index 1 the inner
        // stroke, which the insets below rely on.
        val layers = ArrayList<Drawable?>()

        layers.add(
            viewOwner.getDrawable(R.drawable.bg_date_background)?.apply {
                setTint(viewOwner.getColor(item.state.color))
            }
        )
        layers.add(
            viewOwner.getDrawable(item.state.innerStrokeDrawable)?.apply {
                setTint(viewOwner.getColor(item.state.innerStrokeColor))
            }
        )

        // The outer stroke is optional; it is drawn as a third layer only when the state gives
        // both its colour and drawable.
        if (item.state.outerStrokeColor != null && item.state.outerStrokeDrawable != null) {
            layers.add(
                viewOwner.getDrawable(item.state.outerStrokeDrawable)?.apply {
                    setTint(viewOwner.getColor(item.state.outerStrokeColor))
                }
            )
        }

        // Only the background and inner stroke are inset; the outer stroke fills the cell.
        val dateBackgroundLayer = LayerDrawable(layers.toTypedArray()).apply {
            val inset = UiUtils.dpToPx(3f, viewOwner.context)
            setLayerInset(0, inset, inset, inset, inset)
            setLayerInset(1, inset, inset, inset, inset)
        }

        b.dateText.text = item.date.dayOfMonth.toString()
        b.dateText.setTextColor(viewOwner.getColor(item.state.textColor))
        b.dateText.background = dateBackgroundLayer

        b.root.setOnClickListener { item.onClick(item) }
    }

    override fun getItemKey(data: CalendarItem.TrackDateItem): String {
        // The key joins month, day of month and state colour with no separator, so the same date
        // in another colour gives a different key.
        return "" + data.date.month + data.date.dayOfMonth + data.state.color
    }
}
