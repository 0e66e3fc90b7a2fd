/*
 * Converts an interval response to Interval, turning a null id into an empty string.
 */
package app.core

import com.core.team.telemeddata.impl.data.api.timetable.model.IntervalResponseModel

fun IntervalResponseModel.toIntervalModel() = Interval(
    id = id.orEmpty(),
    begin = beginInterval,
    end = endInterval,
    isFree = isFree
)
