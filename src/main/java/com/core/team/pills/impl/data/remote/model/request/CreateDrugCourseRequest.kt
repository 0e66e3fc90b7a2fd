/*
 * Describes a new drug course as a JSON request body built with Gson. Every field is private and
 * keyed by @SerializedName, so Kotlin code can only construct the object and Gson reads the fields
 * reflectively. It carries the course name, start and duration, dose, day pattern, meal
 * dependency, reminder flag and taking times.
 */
package com.core.team.pills.impl.data.remote.model.request

import com.core.team.pills.api.model.Cycle
import com.core.team.pills.api.model.DrugDoseMeasure
import com.core.team.pills.api.model.TakingDaysIntervalMeasureUnit
import com.core.team.pills.api.model.TakingTimeRemoteModel
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

/**
 * The annotation strings, not the property names, set the JSON keys, so editing one changes the
 * wire format. Among the day-pattern fields only takingDaysType is required; the week, cycle and
 * interval fields may be null.
 */
data class CreateDrugCourseRequest(
    @SerializedName("name")
    private val name: String,
    @SerializedName("comment")
    private val comment: String?,
    @SerializedName("startDate")
    private val startDate: ZonedDateTime,
    @SerializedName("duration")
    private val duration: Int,
    @SerializedName("drugDose")
    private val drugDose: Double,
    @SerializedName("drugMeasureUnitType")
    private val drugMeasureUnitType: DrugDoseMeasure,
    @SerializedName("takingDaysType")
    private val takingDaysType: String,
    @SerializedName("takingDaysOfWeek")
    private val takingDaysOfWeek: String?,
    @SerializedName("takingDaysOfCycle")
    private val takingDaysOfCycle: Cycle?,
    @SerializedName("takingDaysInterval")
    private val takingDaysInterval: Int?,
    @SerializedName("takingDaysIntervalMeasureUnit")
    private val takingDaysIntervalMeasureUnit: TakingDaysIntervalMeasureUnit?,
    @SerializedName("dependsOnMeal")
    private val dependsOnMeal: Boolean,
    @SerializedName("dependsOnMealType")
    private val dependsOnMealType: String?,
    @SerializedName("remindAboutTaking")
    private val remindAboutTaking: Boolean,
    @SerializedName("takingTimes")
    private val takingTimes: List<TakingTimeRemoteModel>
)
