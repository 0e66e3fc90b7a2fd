package app.core

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Visibility

/* Helpers the doctors' rows ([DoctorInfoRow]) call. */

fun ConstrainScope.visible() {
    visibility = Visibility.Visible
}

fun ConstrainScope.invisible() {
    visibility = Visibility.Invisible
}

fun ConstrainScope.gone() {
    visibility = Visibility.Gone
}

/** The whole item is the click target. */
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
