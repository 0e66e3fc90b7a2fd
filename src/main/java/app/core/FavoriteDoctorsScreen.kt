/*
 * Exposes the favourite-doctors list as a navigation destination keyed "FavoriteDoctors", whose
 * builder returns a fragment created by DoctorsListType.FAVORITES.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

class FavoriteDoctorsScreen : FavoriteDoctorsStarter {

    fun createFavoriteDoctorsFragment(factory: FragmentFactory): Fragment {
        return DoctorsListType.FAVORITES.newInstance()
    }

    override fun destination(): ButtonDestination {
        return ButtonDestination.create("FavoriteDoctors") { factory ->
            createFavoriteDoctorsFragment(factory)
        }
    }
}
