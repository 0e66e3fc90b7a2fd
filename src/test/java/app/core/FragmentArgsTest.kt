/*
 * Checks that ArgsFragmentFactory puts a params object into the fragment's arguments under the
 * fragment class's name, and that initParamsLazy reads the same object back.
 */
package app.core

import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A screen's params travel in its fragment's arguments, under the fragment's class name. */
@RunWith(RobolectricTestRunner::class)
class FragmentArgsTest {

    class DoctorFragment : Fragment() {
        /**
         * Read from the arguments on first access, not at construction.
         */
        val params: Params by initParamsLazy()

        data class Params(val doctorId: String) : InitParams

        object Factory : ArgsFragmentFactory()
    }

    @Test
    fun paramsGivenToTheFactoryAreReadByTheFragment() {
        val fragment = DoctorFragment.Factory.create(DoctorFragment.Params("42")) as DoctorFragment

        assertEquals(DoctorFragment.Params("42"), fragment.params)
        // The arguments must hold exactly one key, the fragment's class name.
        assertEquals(setOf(DoctorFragment::class.java.name), fragment.requireArguments().keySet())
    }
}
