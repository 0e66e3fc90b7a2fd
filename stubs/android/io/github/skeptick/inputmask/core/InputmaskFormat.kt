// Stand-in for the input-mask library (see Inputmask.kt): its formatting entry points, which run
// the app's copy of the library's formatter (MaskFormatter.kt).
package io.github.skeptick.inputmask.core

import app.core.Mask
import app.core.applyMask

object d {
    /** Formats [text] by [mask]; [withFixed] when the text may already hold the leading fixed characters. */
    fun f(mask: Mask, text: String, withFixed: Boolean): b = mask.applyMask(text, withFixed)

    fun g(mask: Mask, text: String): b = f(mask, text, false)
}
