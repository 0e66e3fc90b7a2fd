/*
 * Returns the very fragment it was built with, on every call.
 */
package app.core

import androidx.fragment.app.Fragment

internal class FragmentProviderLambda(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
