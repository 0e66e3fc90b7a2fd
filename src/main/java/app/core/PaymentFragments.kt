/*
 * Supplies the payment screens as ButtonItems. Each item pairs a string key with a lambda that
 * takes a FragmentFactory and returns a fragment. The lambda is what builds the fragment, and it
 * makes a new instance every time it is called.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

internal class PaymentFragments: CardScreensStarter {
    override fun cardAndOrdersScreen() = ButtonItem(
        "CardAndOrders") { createCardAndOrdersFragment(it) }

    override fun addCardScreen() = ButtonItem(
        "AddCard") { createAddCardFragment(it) }

    /**
     * initParams is captured by the lambda and passed to newInstance. Every fragment built from
     * this item therefore gets the same order summary.
     */
    override fun orderDetailsScreen(initParams: OrderSummary) = ButtonItem(
        "OrderDetails") { createOrderDetailsFragment(initParams, it) }

    private fun createAddCardFragment(fragmentFactory: FragmentFactory): Fragment {
        return AddCardInfoFragment()
    }

    private fun createCardAndOrdersFragment(fragmentFactory: FragmentFactory): Fragment {
        return CardAndOrdersFragment()
    }

    private fun createOrderDetailsFragment(initParams: OrderSummary, fragmentFactory: FragmentFactory): Fragment {
        return OrderDetailsFragment.newInstance(initParams)
    }
}
