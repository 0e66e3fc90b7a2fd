package app.core

/**
 * Equality covers both the option and the loading flag.
 */
data class Question(
    val chatOption: UserChatOption,
    val loading: Boolean,
)
