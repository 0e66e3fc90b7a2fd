/*
 * Draws the chat's top bar as one row: a back icon that calls onBack, then a column with the
 * animated title above an optional status line.
 */
package app.core

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The SDK chat's toolbar: back, the [title] (fading on change, nothing when blank) and under it the
 * [subTitle] while there is one (the operator's status).
 */
@Composable
fun Chat(title: String?, subTitle: String?, onBack: () -> Unit = {}) {
    // The bar fills the width and is at least 56dp tall on the theme's background, with its
    // children centred vertically.
    Row(
        modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp).background(appColors().background),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Padding comes after clickable, so the whole 16dp-padded area takes the tap. The fixed
        // description is what accessibility reads.
        Image(
            painter = painterResource(R.drawable.ic_toolbar_back_button),
            contentDescription = "Назад",
            modifier = Modifier.clickable(onClick = onBack).padding(16.dp),
        )
        Column {
            // A new title value replaces the old one through AnimatedContent's default transition.
            AnimatedContent(targetState = title, content = `ComposableSingletons$ChatToolbarCommonViewKt`.`lambda-1`)
            // A null, empty or whitespace-only subtitle leaves the second line out, so the title
            // stands alone.
            if (!subTitle.isNullOrBlank()) {
                // The text is cut to one line, so a long status cannot make the bar taller.
                Text(text = subTitle, color = appColors().textSecondary, maxLines = 1, style = AppTextStyles.body2)
            }
        }
    }
}
