/*
 * Queue status read from JSON: the queue name, the total count and the position, each of which may
 * be null.
 */
package com.core.team.chatdata.api.model

import com.google.gson.annotations.SerializedName

data class QueueModelResponse(
    @SerializedName("queueName")
    val queueName: String?,
    @SerializedName("totalCount")
    val totalCount: Int?,
    @SerializedName("position")
    val position: Int?
)
