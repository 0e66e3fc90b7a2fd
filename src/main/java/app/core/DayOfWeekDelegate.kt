/*
 * Shows a weekday header cell, labelling each day with its short name in the locale from the
 * provider.
 */
package app.core

import android.view.View
import android.view.ViewGroup
import java.time.DayOfWeek
import java.time.format.TextStyle
import kotlin.reflect.KClass

class DayOfWeekDelegate(
    private val localeProvider: LocaleProvider
) : ViewDelegate<CalendarItem.DayOfWeekItem, DayOfWeek>() {
    override fun getItemClass(): KClass<*> {
        return CalendarItem.DayOfWeekItem::class
    }

    override fun createView(viewGroup: ViewGroup): View {
        return viewGroup.inflateView(R.layout.item_day_of_week)
    }

    override fun bind(
        viewOwner: ViewDelegate.ViewOwner,
        item: CalendarItem.DayOfWeekItem,
        payload: CalendarItem.DayOfWeekItem?
    ) {
        val b = viewOwner.getViewBinder(ItemDayOfWeekBinding::bind)
        // The locale is read on every bind, so MONDAY shows as "Mon" under an English locale.
        b.dayOfWeekText.text = item.day.getDisplayName(TextStyle.SHORT, localeProvider.getLocale())
    }

    /**
     * The day itself is the key, so each of the seven days gets a distinct one.
     */
    override fun getItemKey(data: CalendarItem.DayOfWeekItem): DayOfWeek {
        return data.day
    }
}
