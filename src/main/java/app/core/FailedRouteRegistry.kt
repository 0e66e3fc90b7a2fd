/*
 * Keeps a set of routes marked as failed. Every access is synchronized on the instance, and adding
 * the same route twice keeps one entry.
 */
package app.core

internal class FailedRouteRegistry {
    private val failedRoutes = mutableSetOf<Route2>()

    @Synchronized
    fun addFailedRoute(failedRoute: Route2) {
        failedRoutes.add(failedRoute)
    }

    @Synchronized
    fun removeFailedRoute(route: Route2) {
        failedRoutes.remove(route)
    }

    @Synchronized
    fun containsRoute(route: Route2): Boolean {
        return failedRoutes.contains(route)
    }
}
