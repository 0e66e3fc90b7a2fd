/*
 * Wraps one JSON field, snapshot, holding the address as text.
 */
package com.core.team.feeddata.impl.data.api.model

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("snapshot") val snapshot: String
)
