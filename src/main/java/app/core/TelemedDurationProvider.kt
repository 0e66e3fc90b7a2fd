/*
 * Maps a telemed speciality to a waiting time from remote config: therapist and pediatrician codes
 * read their own minute values, and any other code gets a zero Duration.
 */
package app.core

import java.time.Duration

class TelemedDurationProvider(private val remoteConfig: RemoteConfigReader) {

    fun getDuration(telemedSpeciality: TelemedSpecialityKmpModel): Duration {
        val durationMinutes = when (telemedSpeciality.code) {
            TelemedDoctorType.THERAPIST.doctorName -> remoteConfig.urgentTherapistWaitingTime
            TelemedDoctorType.PEDIATRICIAN.doctorName -> remoteConfig.urgentPediatorWaitingTime
            else -> 0L
        }
        return Duration.ofMinutes(durationMinutes)
    }
}
