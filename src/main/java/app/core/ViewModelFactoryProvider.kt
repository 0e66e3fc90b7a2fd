/*
 * Each call creates a new FragmentViewModelFactory for the fragment, and that factory builds
 * MeditationViewModel through the given creator.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val creator: (handle: SavedStateHandle) -> MeditationViewModel
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return FragmentViewModelFactory(fragment, creator)
    }
}
