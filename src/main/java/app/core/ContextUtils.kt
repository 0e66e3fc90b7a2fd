/*
 * Context and Resources helpers for cache memory sizing, drawable loading that throws instead of
 * returning null, and finding the Lifecycle behind a possibly wrapped Context. The memory helpers
 * query ActivityManager and keep fixed defaults when any exception occurs. The drawable helpers
 * throw IllegalStateException through checkNotNull with the resource ID in the message, and
 * loadXmlDrawable checks for a start tag before delegating to Resources.getDrawableOrThrow with
 * the receiver's theme.
 */
package app.core

import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

fun getMemoryCacheFraction(context: Context): Double {
    var memoryCacheFraction = 0.2
    try {
        // If the service lookup returns null, the !! throws and the catch keeps the 0.2 default.
        memoryCacheFraction = if (ContextCompat.getSystemService(context, ActivityManager::class.java)!!.isLowRamDevice
        ) 0.15 // 15% for low-RAM devices
        else 0.2 // 20% for normal-RAM devices
    } catch (ignored: Exception) {
    }
    return memoryCacheFraction
}

val Context.appContext: Context
    get() = applicationContext

fun Context.getDrawableOrThrow(
    @DrawableRes resId: Int,
): Drawable {
    return checkNotNull(AppCompatResources.getDrawable(this, resId)) {
        "Invalid resource ID: $resId"
    }
}

fun Resources.getDrawableOrThrow(
    resId: Int,
    theme: Resources.Theme?,
): Drawable {
    return checkNotNull(ResourcesCompat.getDrawable(this, resId, theme)) {
        "Invalid resource ID: $resId"
    }
}

fun Context.findLifecycle(): Lifecycle? {
    var ctx = this
    // Unwraps ContextWrapper layers until one is a LifecycleOwner; a non-wrapper that is not an
    // owner ends the search with null.
    while (ctx !is LifecycleOwner) {
        if (ctx is ContextWrapper) {
            ctx = ctx.baseContext
        } else {
            return null
        }
    }
    return ctx.lifecycle
}

@Throws(XmlPullParserException::class, IOException::class)
internal fun Context.loadXmlDrawable(
    res: Resources,
    resId: Int,
): Drawable {
    val parser: XmlResourceParser = res.getXml(resId)
    try {
    var type: Int
    // Skips events until the first START_TAG or END_DOCUMENT, leaving type set to whichever one
    // ended the loop.
    while (parser.next().also { type = it } != XmlPullParser.START_TAG &&
        type != XmlPullParser.END_DOCUMENT
    ) {
        // Empty loop
    }
    if (type != XmlPullParser.START_TAG) {
        throw XmlPullParserException("No start tag found.")
    }
    return res.getDrawableOrThrow(resId, theme)
    } finally {
        parser.close()
    }
}

/** Get the memory class of this device in bytes, 256 MB if it can't be read. */
fun Context.getMemoryClassBytes(): Long {
    var memoryClass = 256
    try {
        val activityManager = ContextCompat.getSystemService(this, ActivityManager::class.java)!!
        memoryClass =
            if ((applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                activityManager.largeMemoryClass
            } else {
                activityManager.memoryClass
            }
    } catch (ignored: Exception) {
    }
    // Converts megabytes to bytes; for example, the 256 default becomes 268,435,456.
    return memoryClass * 1024L * 1024L
}
