package com.core.team.chatdata.api.model

import com.google.gson.annotations.SerializedName

data class SuggestionRemoteModel(
    @SerializedName("title") val title: String,
    @SerializedName("params") val params: Params
) {
    /**
     * Nested object under "params"; only its "text" key is mapped.
     */
    data class Params(
        @SerializedName("text") val text: String
    )
}
