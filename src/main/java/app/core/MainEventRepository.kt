/*
 * Fetches main events through the gateway and maps each one. The enabled flag is only stored here
 * and starts as false.
 */
package app.core

class MainEventRepository(
    private val mainGateway: MainGateway,
    private val mainEventMapper: MainEventMapper
) : MainEventSource {

    override var enabled: Boolean = false

    override suspend fun getMainEvents(): List<MainEvent> =
        mainGateway.fetchMainEvents().map { mainEventMapper.map(it) }
}
