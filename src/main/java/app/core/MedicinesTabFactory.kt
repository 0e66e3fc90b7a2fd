/*
 * Supplies a tab button titled Medicines. Its fragment builder ignores the FragmentFactory it is
 * given and creates a new MedicinesFragment on each call.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

class MedicinesTabFactory : MedicinesStarter {

    override fun buttonItem(): ButtonItem = ButtonItem(
        title = "Medicines",
        createFragment = ::createMedicinesFragment
    )

    private fun createMedicinesFragment(fragmentFactory: FragmentFactory): Fragment =
        MedicinesFragment.newInstance()
}
