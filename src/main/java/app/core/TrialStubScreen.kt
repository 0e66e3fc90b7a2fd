package app.core

import androidx.fragment.app.FragmentFactory

/** The trial stub as a screen to open: "sign in or sign up", with the trial's description. */
object TrialStubScreen : ButtonItem {
    override fun createFragment(factory: FragmentFactory) = TrialStubFragment()
}
