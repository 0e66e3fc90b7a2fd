/*
 * Bundles the three factories that build the date-time, reviews and details view models for doctor
 * tabs, so they travel as one value.
 */
package app.core

class DoctorTabViewModelFactories(
    val dateTimeViewModelFactory: DoctorDateTimeViewModel.ViewModelFactory,
    val doctorReviewsViewModelFactory: DoctorReviewsViewModel.Factory,
    val doctorDetailsViewModelFactory: DoctorDetailsViewModel.Factory
) {

    /**
     * Two bundles are equal only when each pair of factories is equal; a factory without its own
     * equals matches only itself.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DoctorTabViewModelFactories) return false

        if (dateTimeViewModelFactory != other.dateTimeViewModelFactory) return false
        if (doctorReviewsViewModelFactory != other.doctorReviewsViewModelFactory) return false
        if (doctorDetailsViewModelFactory != other.doctorDetailsViewModelFactory) return false

        return true
    }

    /**
     * Hashes the factories in the order equals checks them; none needs null handling, since all
     * three are non-null.
     */
    override fun hashCode(): Int {
        var result = dateTimeViewModelFactory.hashCode()
        result = 31 * result + doctorReviewsViewModelFactory.hashCode()
        result = 31 * result + doctorDetailsViewModelFactory.hashCode()
        return result
    }

    override fun toString(): String {
        return "DoctorTabViewModelFactories(dateTimeViewModelFactory=$dateTimeViewModelFactory, doctorReviewsViewModelFactory=$doctorReviewsViewModelFactory, doctorDetailsViewModelFactory=$doctorDetailsViewModelFactory)"
    }


}
