/*
 * A stateless navigation key that gets its fragment from MainScreenFragment.newInstance. Because
 * it is an object, every use shares the same key.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

object ScreenKey : ButtonItem, Serializable {

    override fun createFragment(factory: FragmentFactory): Fragment {
        return MainScreenFragment.newInstance()
    }
}
