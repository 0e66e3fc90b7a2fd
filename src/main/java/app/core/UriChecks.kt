package app.core

import android.net.Uri

fun Uri.isEmptyUri(): Boolean = Uri.EMPTY == this

/**
 * Null counts as empty; the check uses Uri equality, not string emptiness.
 */
internal fun isNullOrEmptyUri(uri: Uri?): Boolean = uri == null || Uri.EMPTY == uri

/** [isNullOrEmptyUri] as the screens call it. */
fun Uri?.isNullOrEmpty(): Boolean = isNullOrEmptyUri(this)
