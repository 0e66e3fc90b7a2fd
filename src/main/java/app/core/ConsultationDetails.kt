/*
 * Holds one consultation's identifier, optional texts, type and data.
 */
package app.core

class ConsultationDetails(
	val id: String,
	val title: String?,
	val description: String?,
	val doctorName: String?,
	val consultationType: ConsultationType,
	val note: String?,
	val data: ConsultationData
)
