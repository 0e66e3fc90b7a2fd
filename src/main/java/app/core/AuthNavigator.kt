/*
 * Opens the authorization flow and sets up fragment transactions for the container. Call attach
 * first: it resets the holder and then hands it this navigator. After that, a 403 event sent to
 * onAuthStatus calls navigateToAuth, which builds the screen from the provider's next action.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

class AuthNavigator(
    private val router: ScreenRouter,
    private val authStarter: RequestFactory,
    private val authFlowNextActionProvider: AuthFlowNextActionProvider,
    private val navigationHolder: Listener,
    activity: FragmentActivity,
) : FragmentRouter(activity, R.id.container) {

    override fun prepareTransaction(
        screen: ButtonItem,
        fragmentTransaction: FragmentTransaction,
        currentFragment: Fragment?,
        nextFragment: Fragment,
    ) {
        fragmentTransaction.setReorderingAllowed(true)
        // Update screens open without the fade; every other fragment fades in and out.
        if (nextFragment !is UpdateFragment) {
            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
        }
    }

    fun navigateToAuth() {
        router.navigateTo(authStarter.createForCategory(authFlowNextActionProvider.nextAction()))
    }

    fun onAuthStatus(authStatus: AuthEvent) {
        when (authStatus) {
            AuthEvent.Received403          -> navigateToAuth()
            else                           -> {}
        }
    }

    fun attach() {
        navigationHolder.reset()
        navigationHolder.onEvent(this)
    }
}
