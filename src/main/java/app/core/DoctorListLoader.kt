/*
 * Fetches items sorted highest order first and regroups them into three runs, and builds image
 * URLs by prefixing the host's base URL.
 */
package app.core

class DoctorListLoader(
	val hostManager: HostManager,
	val usefulKmpRepository: AppRepository
) {

	suspend fun loadDoctors(): List<PopularQuestion> {
		val qs = usefulKmpRepository.getItems().sortedWith(ScoreComparator())
		val free = usefulKmpRepository.getFreeIds()

		// Inactive items whose id is not among the free ids come first and keep their sorted
		// order.
		val notAvailable = qs.asSequence()
			.filterNot {it.alias.isActive()}
			.filterNot {free.contains(it.id)}
			.toList()
		val availableFirst = listOfNotNull(qs.firstOrNull {it.alias.isActive()})
		// Minus removes every element equal to one already placed, so duplicates of the first
		// active item are dropped too.
		val available = (qs - availableFirst - notAvailable).map {it.markVisited()}

		// Order: unmatched items, then the first active one, then all remaining items marked visited
		return notAvailable + availableFirst + available
	}

	fun buildImageUrl(imageString: String) = hostManager.baseUrl() + imageString
}
