/*
 * A button item that, when asked for its fragment, packs its two fields into AboutTrialInitParams
 * and builds the about-trial fragment from them.
 */
package app.core

import app.core.AboutTrialFragment.FragmentFactories
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class AboutTrial(val isRegisterButtonEnabled: Boolean, val authNumberInitParams: AuthNumberInitParams): ButtonItem, Serializable {
    /**
     * The passed factory is not used; the fragment comes from FragmentFactories.newInstance.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = FragmentFactories.newInstance(
        AboutTrialInitParams(isRegisterButtonEnabled, authNumberInitParams)
    )
}
