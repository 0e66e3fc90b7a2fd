/*
 * Converts a guarantee letter response into the app's model in one pass. toModel maps the letter
 * status itself and hands the generation status to toStatus. Nullable text fields become empty
 * strings, and ids and dates are copied across unchanged.
 */
package app.core

class GuaranteeLetterMapper {
    fun toModel(guaranteeLetterResponse: GuaranteeLetterResponse): GuaranteeLetterKmpModel {
        // Only Sent, Expired and Withdrawn have a matching state. Any other status falls to None,
        // including null if the field allows it.
        val letterState = when (guaranteeLetterResponse.status) {
            LetterStatus.Sent -> {
                LetterState.Sent
            }

            LetterStatus.Expired -> {
                LetterState.Expired
            }

            LetterStatus.Withdrawn -> {
                LetterState.Withdrawn
            }

            else -> LetterState.None
        }
        // toStatus is public, so other code can map a generation status without building a whole
        // model.
        val guaranteeStatus = toStatus(guaranteeLetterResponse.generationStatus)
        // Nullable policy number, letter number, clinic name and file id become "" rather than
        // null. A caller can therefore treat an empty string as absent.
        return GuaranteeLetterKmpModel(
            misLetterId = guaranteeLetterResponse.misLetterId,
            policyNumber = guaranteeLetterResponse.policyNumber ?: "",
            policyId = guaranteeLetterResponse.policyId,
            guaranteeLetterNumber = guaranteeLetterResponse.lpuGuaranteeLetterNumber ?: "",
            status = letterState,
            generationStatus = guaranteeStatus,
            validityFrom = guaranteeLetterResponse.validityFrom,
            validityTo = guaranteeLetterResponse.validityTo,
            lastUpdate = guaranteeLetterResponse.lastUpdate,
            clinicName = guaranteeLetterResponse.lpuName ?: "",
            externalFileId = guaranteeLetterResponse.externalFileId ?: ""
        )
    }

    /** Any generation status outside the three listed (or none) maps to None. */
    fun toStatus(generationStatus: GuaranteeLetterGenerationStatus?): GuaranteeLetterStatus =
        when (generationStatus) {
            ProgressStatus.InProgress -> {
                GuaranteeLetterStatus.InProgress
            }

            ProgressStatus.Complete -> {
                GuaranteeLetterStatus.Complete
            }

            ProgressStatus.NotRequested -> {
                GuaranteeLetterStatus.NotRequested
            }

            else -> GuaranteeLetterStatus.None
        }
}
