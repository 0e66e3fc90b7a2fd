/*
 * Maps a complaint response into the complaint model, copying the doctor and complaint fields
 * null-safely and resolving the doctor's photo through resolveUrl; a missing reason falls back to
 * a fixed default text.
 */
package app.core

class ItemMapper(
	private val filesRepository: AppPreferences,
) {
	fun map(from: ComplaintResponse): ComplaintKmpModel =
		ComplaintKmpModel(
			doctor = DoctorDataKmpModel(
				name = from.doctor?.name,
				specialty = from.doctor?.specialty,
				clinic = from.doctor?.clinic,
				city = from.doctor?.city,
				photo = from.doctor?.photo?.let {
					filesRepository.resolveUrl(it)
				}.orEmpty(),
			),
			data = ComplaintDataKmpModel(
				assistingId = from.data.assistingId,
				reason = from.data.reason ?: "Обращение",
				status = from.data.status,
				creationDate = from.data.creationDate,
			)
		)
}

/** The complaints' mapper, under the name the repository uses. */
typealias ComplaintMapper = ItemMapper
