/*
 * Models hospital details sent as JSON under capitalised keys.
 */
package com.core.team.chatdata.api.model.request

import com.google.gson.annotations.SerializedName

/**
 * All three fields are non-null with no defaults, so every value must be supplied.
 */
data class TriggerDialogueData(
    @SerializedName("HospitalName")
    val hospitalName: String,
    @SerializedName("HospitalAddress")
    val hospitalAddress: String,
    @SerializedName("PhoneNumbers")
    val phoneNumbers: List<String>,
)
