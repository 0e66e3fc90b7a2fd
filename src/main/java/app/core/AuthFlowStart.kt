package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

data class AuthFlowStart(val initParams: ButtonModels) : ButtonItem, Serializable {

    /**
     * The factory is not used; the fragment comes from AuthFlowFragment.newInstance.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return AuthFlowFragment.newInstance(initParams)
    }
}
