/*
 * Declares a parcelable snapshot of a parent parcel plus start and end states, progress and
 * height.
 */
package com.core.team.renins.baseui.uikit

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

class CollapsibleToolbar {

    @Parcelize
    private class SaveState(
        val superParcel: Parcelable?,
        val startState: Int,
        val endState: Int,
        val progress: Float,
        val height: Int
    ) : Parcelable
}
