/*
 * Declares an injector for MedicinesFragment; the companion factory builds one from
 * MedicinesDependencies through MedicinesComponentBuilder.
 */
package app.core

internal interface MedicinesComponent {
  fun inject(medicinesFragment: MedicinesFragment)

  companion object Factory {
    fun createComponent(
      medicinesDependencies: MedicinesDependencies,
    ): MedicinesComponent {
      return MedicinesComponentBuilder.builder().medicinesDependencies(medicinesDependencies).build()
    }
  }
}
