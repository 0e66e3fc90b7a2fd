/*
 * Zero-argument action bound to a view model: invoking it calls onUpdated on the receiver, which
 * must be a CardAndOrdersViewModel.
 */
package app.core

import kotlin.jvm.internal.FunctionReferenceImpl

class UpdatedReference(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    CardAndOrdersViewModel::class.java,
    "onUpdated",
    "onUpdated()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as CardAndOrdersViewModel).onUpdated()
    }
}
