/*
 * Gson response holding one Boolean flag read from the "inStore" key.
 */
package com.core.team.renins.home.impl.data.api.model

import com.google.gson.annotations.SerializedName

data class InStoreResponse(
    @SerializedName("inStore")
    val inStore: Boolean
)
