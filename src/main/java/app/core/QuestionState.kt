package app.core

/**
 * Equality covers both the option and the loading flag.
 */
data class Question(
    val chatOption: UserChatOption,
    val loading: Boolean,
)

/** The questions screen's state: the chat options offered, one [Question] each. */
data class QuestionsState(val questions: List<Question>)
