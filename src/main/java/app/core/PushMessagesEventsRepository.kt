package app.core

/** Where a tapped push message asked the app to go, kept until the main screen handles it. */
interface PushMessagesEventsRepository {
    fun getPendingTarget(): NavigationTarget?

    /** A push was tapped: the main screen opens [target] when it starts. */
    fun setPendingTarget(target: NavigationTarget)

    fun clear()
}

/** The pending target, in memory: a tapped push message's handler sets [target]. */
class PendingPushTarget : PushMessagesEventsRepository {
    @Volatile
    var target: NavigationTarget? = null

    override fun getPendingTarget(): NavigationTarget? = target

    override fun setPendingTarget(target: NavigationTarget) {
        this.target = target
    }

    override fun clear() {
        target = null
    }
}
