package app.core

import kotlinx.io.RawSource
import kotlinx.io.Source
import kotlinx.io.buffered

/**
 * Wraps this [RawSource] as a [Source].
 */
fun RawSource.wrapAsFlow(): Source = buffered()
