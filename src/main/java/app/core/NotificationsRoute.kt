package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import java.io.Serializable

/** The notifications list ([FieldTarget]); each opening builds a new fragment. */
object NotificationsRoute : ButtonItem, Serializable {
    override fun createFragment(factory: FragmentFactory): Fragment = FieldTarget.newInstance()
}
