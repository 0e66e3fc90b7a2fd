package com.core.team.chatdata.api.model

import com.google.gson.annotations.SerializedName

data class SuggestionRemoteModel(
    @SerializedName("title") val title: String,
    @SerializedName("params") val params: Params
) {
    /** [params] under the support chat's name: the text the suggestion sends. */
    val payload: Params get() = params

    /**
     * Nested object under "params"; only its "text" key is mapped.
     */
    data class Params(
        @SerializedName("text") val text: String
    )
}
