/*
 * Gson-mapped speciality description with a name, info text, id and notes meant for the patient.
 */
package com.core.team.doctorcall.impl.data.api.doctorcall.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON stays null after parsing.
 */
data class DoctorSpecialityResponse(
    @SerializedName("specialityName")
    val specialityName: String?,
    @SerializedName("info")
    val info: String?,
    @SerializedName("specialityId")
    val specialityId: String?,
    @SerializedName("notesForPatient")
    val notesForPatient: String?
)
