/*
 * Gson model of a reason; the telemed entry mapping reads only its description.
 */
package com.core.team.feeddata.impl.data.api.model

import com.google.gson.annotations.SerializedName

internal data class ReasonResponse(
    @SerializedName("reasonId") val reasonId: String?,
    @SerializedName("description") val description: String?,
)
