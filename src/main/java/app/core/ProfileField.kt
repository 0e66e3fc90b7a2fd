package app.core

/**
 * The med card fields the profile shows by code; [value] is the code the account service uses
 * (the enum's name, as for the service's other enums). [None] is a field without a known code.
 */
enum class ProfileField {
    None, Height, Weight, BloodType;

    val value: String get() = name
}
