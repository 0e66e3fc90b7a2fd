/*
 * Wraps a Navigator, a Serializable fun interface, and exposes it as InitParams5.
 */
package app.core

import java.io.Serializable

class NavigatorHolder(val navigator: Navigator) : InitParams5 {

    fun interface Navigator: Serializable {
        fun navigateTo(subscriptionOption: SubscriptionOption, router: ScreenRouter)
    }
}
