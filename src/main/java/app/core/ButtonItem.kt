package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * A screen shown as a fragment. The router asks it for a new fragment each time it opens it.
 * With [clearContainer] the fragment replaces what the container shows; otherwise it is added on
 * top of it.
 */
interface ButtonItem : Screen {
    val clearContainer: Boolean get() = true

    fun createFragment(factory: FragmentFactory): Fragment

    companion object {
        /**
         * A screen keyed by [title] (the class name of this anonymous screen when null) whose
         * fragment comes from [createFragment].
         */
        operator fun invoke(
            title: String? = null,
            clearContainer: Boolean = true,
            createFragment: (FragmentFactory) -> Fragment,
        ): ButtonItem = object : ButtonItem {
            override val screenKey: String = title ?: super.screenKey
            override val clearContainer: Boolean = clearContainer
            override fun createFragment(factory: FragmentFactory): Fragment = createFragment(factory)
        }

        fun create(
            id: String? = null,
            clearContainer: Boolean = true,
            createFragment: (FragmentFactory) -> Fragment,
        ): ButtonItem = invoke(id, clearContainer, createFragment)
    }
}
