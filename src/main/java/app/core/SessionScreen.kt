package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

/** The personal risks of the health test, as its web page opens them. */
object SessionScreen : ButtonItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment = PersonalRisksFragment()
}
