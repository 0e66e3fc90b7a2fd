/*
 * Wires the medicines fragment from one MedicinesDependencies. inject sets the fragment's router,
 * its notifier and a view model factory. Builder must receive the dependencies before build.
 */
package app.core

/**
 * The medicines hub's component, generated-style: it gives the fragment the view model's factory,
 * the router and the message notifier over the MedicinesDependencies.
 */
internal class MedicinesComponentBuilder private constructor(private val d: MedicinesDependencies) : MedicinesComponent {

    override fun inject(medicinesFragment: MedicinesFragment) {
        // Dependencies are read from d each time create runs. Every view model therefore gets its
        // own PillsCourseInteractor over the item DAO, and only the ExceptionHandler entries of
        // the raw list.
        medicinesFragment.viewModelFactory = object : MedicineListViewModel.Factory2 {
            override fun create() = MedicineListViewModel(
                PillsCourseInteractor(d.itemDao),
                d.medkitProvider,
                d.medkitDataSource,
                d.courseScreenSource,
                d.systemMessageNotifier,
                d.analyticsProvider,
                d.screenRouter,
                d.launchStarter,
                d.list.filterIsInstance<ExceptionHandler>(),
            )
        }
        medicinesFragment.router = d.screenRouter
        medicinesFragment.systemMessageNotifier = d.systemMessageNotifier
    }

    class Builder {
        private var medicinesDependencies: MedicinesDependencies? = null

        fun medicinesDependencies(dependencies: MedicinesDependencies) = apply { medicinesDependencies = dependencies }

        /**
         * checkNotNull throws IllegalStateException when medicinesDependencies was never called.
         */
        fun build(): MedicinesComponent = MedicinesComponentBuilder(checkNotNull(medicinesDependencies))
    }

    companion object {
        fun builder() = Builder()
    }
}
