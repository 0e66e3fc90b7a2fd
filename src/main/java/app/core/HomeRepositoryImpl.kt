/*
 * Serves home-screen data by passing proposal calls to the proposal repository, the advice-refresh
 * flag to the event source's enabled field and the user name to the account repository. Advice
 * text is built on the IO dispatcher: either a fixed reminder string or the greeting service's
 * advice, where any exception gives empty text. The planned-selection flag is kept only in this
 * object.
 */
package app.core

import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class HomeRepositoryImpl(
    private val accountKmpRepository: AccountRepository,
    private val proposalRepository: ProposalRepository,
    private val resourcesProvider: ResourcesProvider,
    private val mainEventsRepository: MainEventSource,
    private val componentsProvider: ComponentsProvider,
) : TherapyInteractor {

    override suspend fun getProposals(): List<ProposalItem> = proposalRepository.fetchProposals()

    /**
     * A null id is passed on as an empty string.
     */
    override suspend fun activateProposal(proposalId: String?) = proposalRepository.requestProposal(proposalId.orEmpty())

    override fun setProposalClosed(closed: Boolean) = 
        proposalRepository.setProposalClosed(closed)

    override fun isProposalClosed(): Boolean = proposalRepository.isProposalClosed()

    override fun setAdviceRefreshNeeded(needed: Boolean) { 
        // The flag is stored on the event source itself, so isAdviceRefreshNeeded reads it back
        // from there and no copy is kept here.
        mainEventsRepository.enabled = needed }

    override fun isAdviceRefreshNeeded(): Boolean = mainEventsRepository.enabled

    /** Whether the feed opens on its planned events. */
    var plannedSelected = false
        private set

    override fun setPlannedSelected(isPlannedSelected: Boolean) {
        plannedSelected = isPlannedSelected
    }

    override suspend fun getAdvice(dontForget: Boolean): String = CoroutineLauncher.runOn(Dispatchers.IO) {
        if (dontForget) {
            resourcesProvider.getString(UiStrings.dont_forget_your_plans)
        } else {
            try {
                componentsProvider.greetingService().getAdvice("").text
            } catch (e: Exception) {
                ""
            }
        }
    }

    override suspend fun getEvents(): List<MainEvent> = mainEventsRepository.getMainEvents()

    /**
     * Refreshing here only clears the proposal cache and leaves events and the user name alone.
     */
    override suspend fun refresh() = proposalRepository.clearCache()

    override suspend fun loadUserName() = accountKmpRepository.refresh(true)

    /**
     * A null profile or a null first name maps to null, which withFallback turns into the hello
     * string, as does a blank name such as "  ".
     */
    override fun userNameFlow(): Flow<String> = accountKmpRepository.observeProfile()
        .map { it?.firstName }
        .map { withFallback(it) }

    // Falls back to the default greeting when the name is missing or blank
    private fun withFallback(name: String?): String {
        if (!name.isNullOrBlank()) {
            return name
        }
        return resourcesProvider.getString(UiStrings.hello)
    }

}
