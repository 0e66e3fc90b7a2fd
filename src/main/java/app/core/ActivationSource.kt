package app.core

/** Where the access-code entry was opened from, as analytics names it. */
enum class ActivationSource(val value: String) {
    MainCodeActivation("main"),
}
