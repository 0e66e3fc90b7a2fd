package app.core

/**
 * The med card values the medical card's header shows, each read from the profile's field of the
 * same [MedCardFieldCode].
 */
enum class UserDataField {
    Height,
    Weight,
    BloodType,
}

/** The med card field codes, under the name the medical card uses. */
typealias MedCardFieldCode = ProfileField

/** A med card field of the profile, under the name the screens use. */
typealias MedCardRecordField = MedCardRecordFieldKmpModel

/** The field's value, as the screens read it. */
val MedCardRecordFieldKmpModel.value: String?
    get() = fieldValue
