package app.core

import android.net.Uri

/** A link the app was opened with, handed to a [StateListener]. */
class DeepLink(val uri: Uri)
