/*
 * Zero-argument action bound to a view model: invoking it calls addCard on the receiver, which
 * must be a CardAndOrdersViewModel.
 */
package app.core

import kotlin.jvm.internal.FunctionReferenceImpl

class AddCardReference(
    receiver: Any
) : FunctionReferenceImpl(
    0,
    receiver,
    CardAndOrdersViewModel::class.java,
    "addCard",
    "addCard()V",
    0
), () -> Unit {
    override fun invoke() {
        (receiver as CardAndOrdersViewModel).addCard()
    }
}
