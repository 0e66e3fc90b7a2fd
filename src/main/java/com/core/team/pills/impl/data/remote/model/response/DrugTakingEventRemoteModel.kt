/*
 * Holds one drug-taking event as Gson reads it. Every field is nullable, so a key missing from the
 * JSON leaves that field null.
 */
package com.core.team.pills.impl.data.remote.model.response

import com.google.gson.annotations.SerializedName

internal data class DrugTakingEventRemoteModel(
    @SerializedName("id")
    private val id: String?,
    @SerializedName("status")
    private val status: String?,
    @SerializedName("takingDateTime")
    private val takingDateTime: String?,
    @SerializedName("takingQuantity")
    private val takingQuantity: Int?
)
