/*
 * Maps a telemed speciality model to the UI model, parsing both work times into zoned date-times
 * and taking the waiting time from the duration provider; other fields copy unchanged.
 */
package app.core

class DoctorDetailsMapper(
    private val remoteConfig: RemoteConfigReader,
    private val urgentWaitTimeHelper: TelemedDurationProvider,
) {
    fun map(kmpModel: TelemedSpecialityKmpModel): SpecialityUiModel {
        val startWorkTimeDate = kmpModel.startWorkTime?.parseZonedDateTime()
        // The end time moves earlier by the remote-config timeout in minutes, so 20:00 with a
        // timeout of 30 becomes 19:30; a null end stays null.
        val endWorkTimeDate =
            kmpModel.endWorkTime?.parseZonedDateTime()?.minusMinutes(remoteConfig.getUrgentDoctorTimeout())
        val waitingTime = urgentWaitTimeHelper.getDuration(kmpModel)

        return SpecialityUiModel(
            id = kmpModel.id,
            name = kmpModel.name,
            info = kmpModel.info,
            code = kmpModel.code,
            isUrgently = kmpModel.isUrgently,
            urgentActivity = kmpModel.urgentActivity,
            isDirectly = kmpModel.isDirectly,
            directActivity = kmpModel.directActivity,
            waitingTime = waitingTime,
            startWorkTime = startWorkTimeDate,
            endWorkTime = endWorkTimeDate,
            aroundTheClock = kmpModel.aroundTheClock,
            urgentScheduleInfo = kmpModel.urgentScheduleInfo
        )
    }
}
