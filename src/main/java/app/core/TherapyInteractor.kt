package app.core

import kotlinx.coroutines.flow.Flow

/**
 * The main screen's data: the feed events, the day's advice, the offer (proposal) card and the
 * user's name, with the flags that say whether the proposal was closed and the advice is stale.
 */
interface TherapyInteractor {
    /** The feed's events (consultations, doctor calls, courses, assisting). */
    suspend fun getEvents(): List<MainEvent>

    /** The advice line; [hasOnlyRegularEvents] when no event asks for activation or sign-in. */
    suspend fun getAdvice(hasOnlyRegularEvents: Boolean): String

    suspend fun getProposals(): List<ProposalItem>

    /** Tells the server the user acted on the proposal [proposalId]. */
    suspend fun activateProposal(proposalId: String?)

    fun isProposalClosed(): Boolean

    fun setProposalClosed(closed: Boolean)

    fun isAdviceRefreshNeeded(): Boolean

    fun setAdviceRefreshNeeded(needed: Boolean)

    /** Whether the feed shows its planned events (set after a doctor call is cancelled). */
    fun setPlannedSelected(isPlannedSelected: Boolean)

    /** The user's name as the greeting shows it; [loadUserName] puts a new one in. */
    fun userNameFlow(): Flow<String>

    suspend fun loadUserName()

    /** Drops what was loaded for the previous user (after sign-in) and loads it again. */
    suspend fun refresh()
}
