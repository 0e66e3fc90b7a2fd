package app.core

/** Maps the med card's fields between the account service and the profile model. */
class MedCardMapper {

    fun toModel(field: MedCardRecordFieldResponse): MedCardRecordFieldKmpModel = MedCardRecordFieldKmpModel(
        fieldId = field.fieldId,
        code = field.code,
        name = field.name,
        fieldValue = field.fieldValue,
    )

    /** Only the code and the value are sent. */
    fun toRequest(field: MedCardRecordFieldKmpModel): MedCardRecordFieldRequest =
        MedCardRecordFieldRequest(code = field.code, fieldValue = field.fieldValue)
}
