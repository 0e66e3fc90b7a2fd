/*
 * Carries a single dialog id as JSON under the key dialogId.
 */
package com.core.team.chatdata.api.model.request

import com.google.gson.annotations.SerializedName

data class UserChatDialogBody(
    @SerializedName("dialogId")
    val dialogId: String
)
