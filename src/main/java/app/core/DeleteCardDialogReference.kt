/*
 * Zero-argument action bound to a view model: invoking it calls deleteCardDialogShowed on the
 * receiver, which must be a CardAndOrdersViewModel.
 */
package app.core

import kotlin.jvm.internal.FunctionReferenceImpl

class DeleteCardDialogReference(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    CardAndOrdersViewModel::class.java,
    "deleteCardDialogShowed",
    "deleteCardDialogShowed()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as CardAndOrdersViewModel).deleteCardDialogShowed()
    }
}
