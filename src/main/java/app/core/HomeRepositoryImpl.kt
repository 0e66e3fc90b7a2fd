package app.core

import app.core.iU
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class HomeRepositoryImpl(
    private val accountKmpRepository: AccountRepository,
    private val proposalRepository: ProposalRepository,
    private val resourcesProvider: ResourcesProvider,
    private val mainEventsRepository: MainEventSource,
    private val componentsProvider: ComponentsProvider,
) : TherapyInteractor {

    override suspend fun fetchProposals(): List<TherapyProposal> = proposalRepository.fetchProposals()

    override suspend fun updateProposal(proposalId: String) = proposalRepository.updateProposal(proposalId)

    override fun setProposalNotifications(value: Boolean) = 
        proposalRepository.setProposalNotifications(value)

    override fun isProposalPending(): Boolean = proposalRepository.isProposalPending()

    override fun setEventsEnabled(value: Boolean) = 
        mainEventsRepository.setEventsEnabled(value)

    override fun isEventsEnabled(): Boolean = mainEventsRepository.isEventsEnabled()

    override suspend fun fetchGreeting(dontForget: Boolean): String = CoroutineLauncher.runOn(iU.b()) {
        // The reminder text never calls the greeting service.
        if (dontForget) {
            resourcesProvider.getString(UiStrings.dont_forget_your_plans)
        } else {
            // Any failure from the greeting service or from reading its message yields an empty
            // string, so callers get a blank greeting instead of an exception.
            try {
                // The request carries the current time in the device's zone, formatted as an ISO
                // string.
                componentsProvider.greetingService().getGreeting(DateFormatUtils.toIsoString(ZonedDateTime.now())).message()
            } catch (e: Exception) {
                ""
            }
        }
    }

    override suspend fun fetchMainEvents(): List<MainEvent> = mainEventsRepository.fetchMainEvents()

    override suspend fun clearProposals() = proposalRepository.clearProposals()

    override suspend fun refreshAccount() = accountKmpRepository.refresh(true)

    /**
     * A null profile maps to a null name, so it also falls back to the hello string and every
     * emission is non-null.
     */
    override fun observeGreetingName(): Flow<String> = accountKmpRepository.observeProfile()
        .map { it?.name }
        .map { withFallback(it) }

    // Falls back to the default greeting when the name is missing or blank
    private fun withFallback(name: String?): String {
        if (!name.isNullOrBlank()) {
            return name
        }
        return resourcesProvider.getString(UiStrings.hello)
    }

}
