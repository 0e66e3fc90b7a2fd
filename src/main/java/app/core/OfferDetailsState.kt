package app.core

/**
 * Defaults give an idle state: nothing loading, no offer, speciality treated as available.
 */
data class OfferDetailsState(
  val initialLoading: Boolean = false,
  val scheduleLoading: Boolean = false,
  val error: String = "",
  val specialityAvailability: AvailabilityStatus = AvailabilityStatus.AVAILABLE,
  val offer: ConsultationOffer? = null
) {
}

/** Whether the user can book the offer's speciality now. */
enum class AvailabilityStatus { AVAILABLE, AVAILABLE_AFTER_LOGIN, NOT_AVAILABLE }
