package app.core

import java.io.Serializable

data class UserChatOption(
    val optionCode: String,
    val optionName: String,
    val optionType: OptionType,
    val reference: String,
    val iconUrlX1: String,
    val iconUrlX2: String,
    val iconUrlX3: String
) : Serializable {

    /**
     * Up to 1 picks X1, above 1 up to 2 picks X2, anything larger picks X3; e.g. 1.5 gives
     * iconUrlX2.
     */
    fun iconUrlForScale(scale: Float) = when {
        scale <= 1.0f -> iconUrlX1
        scale <= 2.0f -> iconUrlX2
        else -> iconUrlX3
    }
}

/** What a chat option opens: a web page, a chat, or nothing known. */
enum class OptionType {
    WebView,
    Chat,
    None,
}

/** The chat options the user is offered ([isShow]: whether to offer them at all). */
data class OptionsResult(
    val isShow: Boolean,
    val userChatOptions: List<UserChatOption>,
)
