/*
 * Gson model of one medkit type. It holds text fields, three image variants keyed image, image2x
 * and image3x, and nested MedkitDrugResponse items under the JSON key "list". Every field is
 * nullable.
 */
package com.core.team.medkit.impl.data.model

import com.google.gson.annotations.SerializedName

data class MedkitTypeResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("image2x") val image2x: String?,
    @SerializedName("image3x") val image3x: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("background") val background: String?,
    @SerializedName("list") val list: List<MedkitDrugResponse>?,
    @SerializedName("alias") val alias: String?,
)
