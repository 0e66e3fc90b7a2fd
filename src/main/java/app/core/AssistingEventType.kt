package app.core

/** What an assisting event is, by the backend's type name; [NONE] for any other. */
enum class AssistingEventType {
    ASSISTING_CONSULTATION_DOCTOR,
    ASSISTING_CONSULTATION_OPERATOR,
    ASSISTING_TELEMED_OPERATOR,
    ASSISTING_ANALYSIS_DOCTOR,
    ASSISTING_ANALYSIS_OPERATOR,
    ASSISTING_EXAMINATION_DOCTOR,
    ASSISTING_EXAMINATION_OPERATOR,
    ASSISTING_FOLLOW_UP_OPERATOR,
    NONE;

    companion object {
        fun of(name: String?): AssistingEventType = entries.firstOrNull { it.name == name } ?: NONE
    }
}
