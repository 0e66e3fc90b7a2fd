package app.core

/**
 * The user's complaints (assisting requests) for the medical card's complaints tab.
 */
interface ComplaintsSource {
    suspend fun fetchComplaints(): List<Complaint>

    /** The same list, as the complaints tab loads it. */
    suspend fun loadComplaints(): List<Complaint> = fetchComplaints()
}
