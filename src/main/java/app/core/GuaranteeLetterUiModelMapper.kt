/*
 * Copies a GuaranteeLetterKmpModel into a GuaranteeLetterUiModel field by field. Only the three
 * date fields are converted, through parseZonedDateTime. A null date stays null and never reaches
 * the parser.
 */
package app.core

class GuaranteeLetterUiModelMapper {

    /**
     * Nothing here catches errors, so if parseZonedDateTime throws on a value, map throws too.
     */
    fun map(kmpModel: GuaranteeLetterKmpModel): GuaranteeLetterUiModel {
        return GuaranteeLetterUiModel(
            misLetterId = kmpModel.misLetterId,
            policyNumber = kmpModel.policyNumber,
            policyId = kmpModel.policyId,
            guaranteeLetterNumber = kmpModel.guaranteeLetterNumber,
            status = kmpModel.status,
            generationStatus = kmpModel.generationStatus,
            validityFrom = kmpModel.validityFrom?.let { parseZonedDateTime(it) },
            validityTo = kmpModel.validityTo?.let { parseZonedDateTime(it) },
            lastUpdate = kmpModel.lastUpdate?.let{ parseZonedDateTime(it) },
            clinicName = kmpModel.clinicName,
            externalFileId = kmpModel.externalFileId,
        )
    }
}
