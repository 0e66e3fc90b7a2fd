package app.core

/**
 * Wraps this [Input] as a [BufferedInput].
 */
fun Input.wrapAsFlow(): BufferedInput = RawInputSource(this)
