/*
 * Gson model pairing a chat id with its list of suggestion entries.
 */
package com.core.team.chatdata.api.model.response

import com.core.team.chatdata.api.model.SuggestionRemoteModel
import com.google.gson.annotations.SerializedName

/**
 * The JSON key suggests fills the property named suggestions.
 */
data class SuggestionsResponse(
    @SerializedName(value = "chatId")
    val chatId: String,
    @SerializedName(value = "suggests")
    val suggestions: List<SuggestionRemoteModel>,
)
