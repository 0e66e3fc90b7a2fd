package app.core

/**
 * Defaults give an idle state: nothing loading, no offer, speciality treated as available.
 */
data class OfferDetailsState(
  val initialLoading: Boolean = false,
  val loading: Boolean = false,
  val error: String = "",
  val specialityAvailability: AvailabilityStatus = AvailabilityStatus.AVAILABLE,
  val offer: ConsultationOffer? = null
) {
}
