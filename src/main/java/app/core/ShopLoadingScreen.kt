/*
 * Serializable navigation item that opens the shop web view fragment for the given URL event, and
 * its text form shows that event.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class ShopLoadingScreen(val fullUrl: OpenUrlEvent) : ButtonItem, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment = ShopWebViewFragment.newInstance(fullUrl)

    override fun toString(): String = "BuduShopLoadingScreen(fullUrl=$fullUrl)"
}
