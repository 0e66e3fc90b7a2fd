/*
 * Maps a booked-consultation response to its model: hideCard copies hasOtherConsultations, and a
 * null reject message becomes an empty string.
 */
package app.core

class BookedConsultationMapper {

    fun map(bookedConsultationResponse: BookedConsultationResponse): BookedConsultation =
        BookedConsultation(
            hideCard = bookedConsultationResponse.hasOtherConsultations,
            rejectMessage = bookedConsultationResponse.rejectMessage ?: ""
        )
}
