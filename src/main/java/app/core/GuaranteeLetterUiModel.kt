package app.core

import java.time.ZonedDateTime

/** A guarantee letter as its card shows it; [externalFileId] is empty until its PDF is made. */
data class GuaranteeLetterUiModel(
    val misLetterId: Int?,
    val policyNumber: String,
    val policyId: String?,
    val guaranteeLetterNumber: String,
    val status: GuaranteeStatus,
    val generationStatus: GuaranteeLetterStatus,
    val validityFrom: ZonedDateTime?,
    val validityTo: ZonedDateTime?,
    val lastUpdate: ZonedDateTime?,
    val clinicName: String,
    val externalFileId: String,
) {
    /** The letter's name in its file name and messages: its number. */
    val name: String get() = guaranteeLetterNumber
}

/** The generation's state, as the view model polls it (the file's id once it is made). */
typealias GuaranteeLetterFileInfoUiModel = GuaranteeLetterGenerationKmpModel

class GuaranteeLettersLoadingException(cause: Throwable) : Exception(cause)

class GuaranteeLetterDownloadException(cause: Throwable) : Exception(cause)
