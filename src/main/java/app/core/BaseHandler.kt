package app.core

/** The pill box's part of a logout: the kept course snapshots are dropped. */
interface BaseHandler : LogoutDelegate {
    suspend fun invalidateCourses()

    override suspend fun onLogout() = invalidateCourses()
}
