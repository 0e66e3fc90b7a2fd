package app.core

/**
 * The assisting services offered to the user (GET api/MobileApiGateway/v1/Assisting);
 * [AssistingApi] makes the call.
 */
interface AssistingService {
    suspend fun getAssistings(): List<ComplaintResponse>

    /** The same list, as the complaints repository asks for it. */
    suspend fun getComplaints(): List<ComplaintResponse> = getAssistings()
}

/** The assisting service, under the name the complaints repository uses. */
typealias ComplaintsService = AssistingService
