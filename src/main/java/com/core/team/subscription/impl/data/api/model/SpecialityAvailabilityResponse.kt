/*
 * Gson response holding one private Boolean from the "canUseSpeciality" key.
 */
package com.core.team.subscription.impl.data.api.model

import com.google.gson.annotations.SerializedName

class SpecialityAvailabilityResponse(
    @SerializedName("canUseSpeciality")
    private val canUseSpeciality: Boolean
)
