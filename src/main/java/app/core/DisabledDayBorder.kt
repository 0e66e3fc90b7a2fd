package app.core

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object DisabledDayBorder {
    @Composable
    fun applyDisabledBorder(modifier: Modifier): Modifier {
        // The solid border's result is not used; only the dashed border is returned.
        modifier.border(0.dp, AppTheme.colors.disabledBorder, CircleShape)
        // Only this result reaches the caller: a dashed border of size 1.dp with a 25.dp gap in
        // the dashed-border colour.
        return modifier.applyDashedBorder(
            size = 1.dp,
            color = AppTheme.colors.dashedBorder,
            gap = 25.dp,
        )
    }
}
