package app.core

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable

/** The access-code screen's shared pieces: the close button's icon and the code field's hint. */
internal object IconHolders {

    private val closeIconContent: @Composable () -> Unit = { CloseIconContent.drawCloseIcon() }

    /** The content of the toolbar's close button. */
    fun closeIcon(): @Composable () -> Unit = closeIconContent

    /** The hint of the empty code field. */
    @StringRes
    fun codePlaceholder(): Int = AuthStringResources.enter_code_title
}
