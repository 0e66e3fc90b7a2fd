/*
 * Zero-argument action bound to a view model: invoking it calls onRefreshClicked on the receiver,
 * which must be a CardAndOrdersViewModel.
 */
package app.core

import kotlin.jvm.internal.FunctionReferenceImpl

class RefreshClickedReference(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    CardAndOrdersViewModel::class.java,
    "onRefreshClicked",
    "onRefreshClicked()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as CardAndOrdersViewModel).onRefreshClicked()
    }
}
