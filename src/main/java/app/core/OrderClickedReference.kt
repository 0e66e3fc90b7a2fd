/*
 * One-argument action bound to a view model: invoking it forwards the OrderUIModel to
 * onOrderClicked on the receiver, which must be a CardAndOrdersViewModel. Its shape matches the
 * onOrderClick callback.
 */
package app.core

import kotlin.jvm.internal.FunctionReferenceImpl

class OrderClickedReference(
    receiver: Any
) : FunctionReferenceImpl(
    1,
    receiver,
    CardAndOrdersViewModel::class.java,
    "onOrderClicked",
    "onOrderClicked(Lcom/core/team/cardandorders/impl/presentation/uiModel/orders/OrderUIModel;)V",
    0
), (OrderUIModel) -> Unit {
    override fun invoke(p1: OrderUIModel) {
        (receiver as CardAndOrdersViewModel).onOrderClicked(p1)
    }
}
