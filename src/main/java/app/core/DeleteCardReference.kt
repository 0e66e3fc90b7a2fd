/*
 * One-argument action bound to a view model: invoking it forwards its string argument to
 * deleteCard on the receiver, which must be a CardAndOrdersViewModel.
 */
package app.core

import kotlin.jvm.internal.FunctionReferenceImpl

class DeleteCardReference(
    receiver: Any
) : FunctionReferenceImpl(
    1,
    receiver,
    CardAndOrdersViewModel::class.java,
    "deleteCard",
    "deleteCard(Ljava/lang/String;)V",
    0
), (String) -> Unit {
    override fun invoke(p1: String) {
        (receiver as CardAndOrdersViewModel).deleteCard(p1)
    }
}
