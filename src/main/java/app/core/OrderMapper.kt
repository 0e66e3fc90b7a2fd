/*
 * Converts a telemed feed response DTO into the feed model, turning missing text into empty
 * strings and building the doctor's avatar URL through AppPreferences.
 */
package app.core

class OrderMapper(private val filesRepository: AppPreferences) {

    /**
     * Missing doctorId, speciality fields, document names, issueNumber, reason and
     * extBeforeInterviewId become empty strings, and a missing appointment becomes false.
     * documents, doctor and the other nullable fields stay null when absent.
     */
    fun map(response: FeedEntryTelemedResponse): FeedEntryTelemedKmpModel {
        // In the doctor block a null avatarId is still passed to fileUrl as an empty string, and
        // rating is wrapped as a Double in DoctorRating only when present.
        return FeedEntryTelemedKmpModel(
            calculatedDateStart = response.calculatedDateStart,
            chatId = response.chatId,
            consultationId = response.consultationId,
            desiredStartDate = response.desiredStartDate,
            doctorId = response.doctorId ?: "",
            doctorSpeciality = FeedDoctorSpeciality2(
                id = response.doctorSpeciality?.specialityId ?: "",
                name = response.doctorSpeciality?.specialityName ?: "",
                info = response.doctorSpeciality?.info ?: ""
            ),
            documents = response.documents?.map { doc ->
                FeedDocumentKmpModel(
                    fileId = doc.fileId,
                    fileName = doc.fileName ?: ""
                )
            },
            isUrgent = response.isUrgent,
            issueNumber = response.issueNumber ?: "",
            rate = response.rate,
            doctor = response.doctor?.let { doc ->
                FeedDoctorModel(
                    firstName = doc.firstName,
                    middleName = doc.middleName,
                    lastName = doc.lastName,
                    avatarUrl = filesRepository.fileUrl(doc.avatarId ?: ""),
                    favoriteId = doc.favoriteId,
                    commentsCount = doc.commentsCount,
                    rating = doc.rating?.let { DoctorRating(it.toDouble()) },
                    experienceTotalYears = doc.experienceTotalYears,
                    course = doc.course,
                    institution = doc.institution
                )
            },
            status = when (response.status) {
                // Each of the nine listed statuses maps to the feed status of the same name; any
                // other value becomes Unknown.
                TelemedStatusDto.New -> FeedTelemedStatus.New
                TelemedStatusDto.Registered -> FeedTelemedStatus.Registered
                TelemedStatusDto.Confirmed -> FeedTelemedStatus.Confirmed
                TelemedStatusDto.CanceledByOperator -> FeedTelemedStatus.CanceledByOperator
                TelemedStatusDto.CanceledByClient -> FeedTelemedStatus.CanceledByClient
                TelemedStatusDto.Completed -> FeedTelemedStatus.Completed
                TelemedStatusDto.InProgress -> FeedTelemedStatus.InProgress
                TelemedStatusDto.TransferredByClient -> FeedTelemedStatus.TransferredByClient
                TelemedStatusDto.TransferredByOperator -> FeedTelemedStatus.TransferredByOperator
                else -> FeedTelemedStatus.Unknown
            },
            reason = response.reasonDto?.description ?: "",
            conclusionId = response.conclusionId,
            questionForAnamnesis = response.questionForAnamnesis,
            healthCardFileId = response.healthCardFileId,
            offerId = response.offerId,
            extBeforeInterviewId = response.extBeforeInterviewId ?: "",
            appointment = response.appointment ?: false
        )
    }
}
