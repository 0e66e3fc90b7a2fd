/*
 * Pairs an image painter and its display settings with a parent BoxScope, so subcomposed image
 * content gets both the SubcomposeAsyncImageScope values and box layout.
 */
package app.core

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImagePainter as wb
import coil.compose.SubcomposeAsyncImageScope

/**
 * Every BoxScope call, such as align, is delegated to parentScope, so layout follows the enclosing
 * box.
 */
internal data class RealSubcomposeAsyncImageScope(
    private val parentScope: BoxScope,
    override val painter: wb,
    override val contentDescription: String?,
    override val alignment: Alignment,
    override val contentScale: ContentScale,
    override val alpha: Float,
    override val colorFilter: ColorFilter?,
    override val clipToBounds: Boolean
) : SubcomposeAsyncImageScope, BoxScope by parentScope
