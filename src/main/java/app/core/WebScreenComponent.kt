package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

/**
 * The web screen as a navigation target: opens [WebScreenFragment] with [initParams].
 */
internal data class WebScreenComponent(
    private val initParams: WebScreenInitParams
) : ButtonItem, Serializable {

    override fun createFragment(
        factory: FragmentFactory
    ): Fragment = WebScreenFragment.newInstance(initParams)
}
