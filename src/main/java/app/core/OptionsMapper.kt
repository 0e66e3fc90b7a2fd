/*
 * Converts a UserChatOptionsResponse into an OptionsResult and replaces each missing field with a
 * default, so the result holds no nulls in the mapped fields. A missing isShow becomes false,
 * missing text and icon URLs become empty strings, and an absent options list becomes an empty
 * list.
 */
package app.core

import com.core.team.chatdata.api.model.response.OptionTypeResponse
import com.core.team.chatdata.api.model.response.UserChatOptionsResponse

class OptionsMapper {

    fun mapOptions(
        response: UserChatOptionsResponse,
    ): OptionsResult {
        return OptionsResult(
            isShow = response.isShow ?: false,
            userChatOptions = response.userChatOptions?.map { option ->
                UserChatOption(
                    optionCode = option.optionCode ?: "",
                    optionName = option.optionName ?: "",
                    optionType = when (option.optionType) {
                        OptionTypeResponse.WebView -> OptionType.WebView
                        OptionTypeResponse.Chat -> OptionType.Chat
                        else -> OptionType.None
                    },
                    reference = option.reference ?: "",
                    iconUrlX1 = option.iconUrlX1 ?: "",
                    iconUrlX2 = option.iconUrlX2 ?: "",
                    iconUrlX3 = option.iconUrlX3 ?: ""
                )
            } ?: emptyList()
        )
    }
}
