/*
 * Gson model that holds only an entry type's name, which may be null.
 */
package com.core.team.feeddata.impl.data.api.model

import com.google.gson.annotations.SerializedName

internal data class FeedEntryTypeResponse(
    @SerializedName("name") val name: String?
)
