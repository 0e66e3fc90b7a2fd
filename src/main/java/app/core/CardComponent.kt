/*
 * Declares a component that takes a fragment in each of its three setters and is built by create
 * from a ComponentAccessor through DaggerCardComponent's builder.
 */
package app.core

interface CardComponent : ComponentAccessor {
    fun setCardStore(store: AddCardInfoFragment)
    fun setCardRouter(router: OrderDetailsFragment)
    fun setCardListener(listener: CardAndOrdersFragment)

    companion object {
        fun create(cardAndOrdersDependencies: ComponentAccessor): CardComponent =
            DaggerCardComponent.builder().componentAccessor(cardAndOrdersDependencies).build()
    }
}
