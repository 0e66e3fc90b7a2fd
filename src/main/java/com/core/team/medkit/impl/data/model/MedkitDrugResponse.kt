/*
 * Gson model holding an id, a name and a list of drug strings, all nullable.
 */
package com.core.team.medkit.impl.data.model

import com.google.gson.annotations.SerializedName

data class MedkitDrugResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("drugs") val drugs: List<String>?,
)
