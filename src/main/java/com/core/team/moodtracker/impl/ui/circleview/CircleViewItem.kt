/*
 * Parcelable item contract that exposes a background and an icon as Int resource ids.
 */
package com.core.team.moodtracker.impl.ui.circleview

import android.os.Parcelable

interface CircleViewItem : Parcelable {
    val backgroundRes: Int
    val iconRes: Int
}
