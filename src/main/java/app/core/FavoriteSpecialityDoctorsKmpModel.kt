/*
 * Pairs a doctor speciality with a list of favorite appointment doctors.
 */
package app.core

data class FavoriteSpecialityDoctorsKmpModel(
    val speciality: DoctorSpecialityModel,
    val favoriteDoctors: List<AppointmentDoctorModel>
)
