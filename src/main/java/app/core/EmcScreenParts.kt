package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.os.SystemClock
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** Taps closer together than this after an accepted tap are dropped. */
private const val SAFE_CLICK_INTERVAL_MS = 500L

/** Clickable that ignores repeated taps within [SAFE_CLICK_INTERVAL_MS], so one action opens once. */
fun Modifier.safeClickable(onClick: () -> Unit): Modifier = composed {
    val lastClick = remember { longArrayOf(0L) }
    clickable {
        val now = SystemClock.elapsedRealtime()
        if (lastClick[0] == 0L || now - lastClick[0] >= SAFE_CLICK_INTERVAL_MS) {
            lastClick[0] = now
            onClick()
        }
    }
}

/** Whether [permission] is granted to the app. */
fun Context.hasPermission(permission: String): Boolean = PermissionUtils.hasPermission(this, permission)

private val birthDateFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

/** A date as the medical card shows it, e.g. 05.03.1990. */
internal fun formatDate(date: ZonedDateTime): String = date.format(birthDateFormatter)

/** A tab's title ([TabRowLabel]) in the given colour. */
@Composable
internal fun tabText(text: String, color: Color) {
    body2Text(text = text, color = color, maxLines = 1)
}

/**
 * The medical card's "add document" sheet ([SheetContent]): the first commit's file source rows
 * ([SourcesItems]); the gallery leaves through [onLeave] (the view model's retry opens the gallery),
 * the document row is [onGalleryPick] (the document picker).
 */
@Composable
internal fun ColumnScope.ActionSheet(onLeave: () -> Unit, onCameraPick: () -> Unit, onGalleryPick: () -> Unit) = SourcesItems { source ->
    when (source) {
        FileSource.GALLERY -> onLeave()
        FileSource.DOCUMENT -> onGalleryPick()
        FileSource.CAMERA -> onCameraPick()
    }
}

/** Opens this app's page in the system settings, where a permanently denied permission is granted. */
fun Context.openPermissionSettings() {
    startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/** The profile header's place while the medical card loads: the avatar and two lines, shimmering. */
@Composable
internal fun HeaderEmcShimmer() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(88.dp)
            .padding(horizontal = 16.dp)
            .shimmer(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.size(56.dp).background(AppTheme.colors.border, CircleShape))
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Spacer(modifier = Modifier.size(width = 160.dp, height = 14.dp).background(AppTheme.colors.border, RoundedCornerShape(12.dp)))
            Spacer(modifier = Modifier.size(width = 100.dp, height = 12.dp).background(AppTheme.colors.border, RoundedCornerShape(12.dp)))
        }
    }
}

/**
 * The medical card's toolbar ([TabsLambda]): the [CollapsingToolbar] with the profile header as its
 * central content, which scrolls away under the title, and the sticky part (the tabs) kept below
 * the bar. The large title shows once the card has loaded.
 */
@Composable
internal fun CollapsingToolbarLayout(
    navigationIcon: (@Composable () -> Unit)?,
    headerContent: @Composable () -> Unit,
    stickyContent: @Composable () -> Unit,
    title: String,
    scrollBehavior: NestedScrollState,
    isLoaded: Boolean,
) = CollapsingToolbar(
    navigationIcon = navigationIcon,
    centralContent = headerContent,
    additionalContent = stickyContent,
    title = title,
    nestedScrollState = scrollBehavior,
    isExpandedTitleVisible = isLoaded,
)
