/*
 * Data model of a telemedicine feed entry, with values derived for analyses and documents.
 * matchedDocument is an initialized property, computed once when the instance is built; it is null
 * when documents is null or when no fileId equals conclusionId.
 */
package app.core

data class FeedEntryTelemedKmpModel(
    val calculatedDateStart: String,
    val chatId: String,
    val consultationId: String,
    val desiredStartDate: String?,
    val doctorId: String,
    val doctorSpeciality: FeedDoctorSpeciality2,
    val documents: List<FeedDocumentKmpModel>?,
    val isUrgent: Boolean?,
    val issueNumber: String,
    val rate: Int?,
    val doctor: FeedDoctorModel?,
    val status: FeedEntryStatus,
    val reason: String,
    val conclusionId: String?,
    val questionForAnamnesis: Boolean,
    val healthCardFileId: String?,
    val offerId: String?,
    val extBeforeInterviewId: String,
    val appointment: Boolean
) {

    /** An offer comes with the consultation when the doctor prescribed analyses. */
    val hasAnalyses: Boolean get() = offerId != null

    /** The first document whose file id equals [conclusionId]. */
    val matchedDocument: FeedDocumentKmpModel? = documents?.firstOrNull { it.fileId == conclusionId }

    /**
     * Returns null when healthCardFileId is null; otherwise it pairs that id with the given file
     * name in a new document.
     */
    fun buildDocument(fileName: String): FeedDocumentKmpModel? {
        healthCardFileId ?: return null
        return FeedDocumentKmpModel(healthCardFileId, fileName)
    }
}
