package app.core

/**
 * The main screen's menu items; each click class reports one of them to the view model.
 */
enum class MenuItemType {
    THERAPY_TELEMED,
    THERAPY_DOCTOR_CALL,
    CHAT_WITH_MEDICAL_ASSISTANT,
    CALL_AMBULANCE,
    BUY_ANALYSES,
    HEALTH_INDEX,
    CERTIFICATE_ACTIVATION,
}
