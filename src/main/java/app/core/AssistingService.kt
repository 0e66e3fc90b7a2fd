package app.core

/**
 * The assisting services offered to the user (GET api/MobileApiGateway/v1/Assisting);
 * [AssistingApi] makes the call.
 */
interface AssistingService {
    suspend fun getAssistings(): List<ComplaintResponse>
}
