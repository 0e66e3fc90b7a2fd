/*
 * Zero-argument action bound to a view model: invoking it calls onRefreshed on the receiver, which
 * must be a CardAndOrdersViewModel.
 */
package app.core

import kotlin.jvm.internal.FunctionReferenceImpl

class RefreshedReference(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    CardAndOrdersViewModel::class.java,
    "onRefreshed",
    "onRefreshed()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as CardAndOrdersViewModel).onRefreshed()
    }
}
