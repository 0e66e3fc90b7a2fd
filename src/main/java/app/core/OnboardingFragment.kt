/*
 * Fragment that shows the onboarding Compose screen and leaves through the activity's back
 * handling. Its dependencies are looked up and injected in onCreate.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView

class OnboardingFragment : BaseFragment2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The cast throws if the located object is not MainScreenDependencies.
        val dependencies = DependencyLocator.findDependencies(this)
            .get(MainScreenDependencies::class.java) as MainScreenDependencies

        // Injection runs before super.onCreate, so injected fields are already set when the base
        // class's creation logic runs.
        MainScreenComponent.FACTORY.create(dependencies).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            OnboardingScreen {
                // If the fragment is not attached to an activity, the callback does nothing.
                activity?.onBackPressed()
            }
        }
    }

    companion object : ArgsFragmentFactory()
}
