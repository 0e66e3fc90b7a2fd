package app.core

/** Where the health tests and the screens they lead to were opened from, as analytics names it. */
enum class HealthTestType(val internalSource: String) {
    Tests("tests"),
    Onboarding("onboarding"),
}
