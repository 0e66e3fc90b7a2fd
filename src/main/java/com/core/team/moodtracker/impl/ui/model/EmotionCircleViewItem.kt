/*
 * Wraps an Emotion2 as a CircleViewItem with a hand-written Parcelable. Only the emotion is
 * parcelled, and CREATOR rebuilds the item through the constructor, which recomputes both resource
 * ids.
 */
package com.core.team.moodtracker.impl.ui.model

import android.os.Parcel
import android.os.Parcelable
import app.core.Emotion2
import app.core.EmotionResources
import com.core.team.moodtracker.impl.ui.circleview.CircleViewItem

data class EmotionCircleViewItem(val emotion: Emotion2) : CircleViewItem {

    /**
     * Derived at construction outside the constructor parameters, so equals ignores it and it is
     * never parcelled.
     */
    override val backgroundRes: Int = EmotionResources.backgroundResOf(emotion)
    override val iconRes: Int = EmotionResources.iconResOf(emotion)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(emotion)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EmotionCircleViewItem> = EmotionCircleViewItemCreator()
    }

    class EmotionCircleViewItemCreator : Parcelable.Creator<EmotionCircleViewItem> {

        override fun createFromParcel(parcel: Parcel): EmotionCircleViewItem {
            // Throws if the parcel does not hold an Emotion2 at this position.
            return EmotionCircleViewItem(parcel.readSerializable() as Emotion2)
        }

        override fun newArray(size: Int): Array<EmotionCircleViewItem?> = arrayOfNulls(size)
    }
}
