/*
 * Maps a JSON doctor-call feed entry to a DoctorCallFeedItem, replacing each missing field with a
 * default so only desiredRangeStart can stay null.
 */
package com.core.team.feeddata.impl.data.api.model

import com.core.team.doctorcall.impl.data.api.doctorcall.model.DoctorSpecialityResponse
import com.core.team.renins.domain.feature.ActivityStatus
import com.google.gson.annotations.SerializedName
import app.core.DoctorCallFeedItem
import app.core.FeedDoctorSpeciality
import java.time.ZonedDateTime

data class FeedEntryDoctorCallResponse(
    @SerializedName("doctorSpeciality") val doctorSpeciality: DoctorSpecialityResponse?,
    @SerializedName("address") val address: Address?,
    @SerializedName("status") val status: ActivityStatus?,
    @SerializedName("desiredRangeStart") val desiredRangeStart: ZonedDateTime?,
) {
    /**
     * When doctorSpeciality is null, a FeedDoctorSpeciality with empty id, name and info is still
     * built.
     */
    fun toDomain(): DoctorCallFeedItem {
        // A null address or null snapshot yields an empty string, and a missing status becomes
        // ActivityStatus.Unknown.
        return DoctorCallFeedItem(
            address = address?.snapshot.orEmpty(),
            status = status ?: ActivityStatus.Unknown,
            desiredRangeStart = desiredRangeStart,
            doctorSpeciality = FeedDoctorSpeciality(
                id = doctorSpeciality?.specialityId.orEmpty(),
                name = doctorSpeciality?.specialityName.orEmpty(),
                info = doctorSpeciality?.info.orEmpty(),
            )
        )
    }
}
