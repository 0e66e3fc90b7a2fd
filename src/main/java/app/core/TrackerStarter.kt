package app.core

/** Opens the habit trackers' screens; [type] is a tracker's normalized type. */
interface TrackerStarter {
    /** A started tracker's calendar; with null, the web route's query names the type. */
    fun createTracker(initParams: TrackerInitParams?): ButtonItem

    /** The intro of a tracker the user may start; with null, the web route's query names the type. */
    fun createAllowedTracker(initParams: TrackerInitParams?): ButtonItem

    /** The intro of the tracker, to start it (again). */
    fun getScreen(type: String): ButtonItem

    /** Choosing the reminder's time and the duration before the tracker starts. */
    fun getStartScreen(type: String): ButtonItem

    /** The started tracker's reminder settings: its time and duration, or deleting it. */
    fun openScreen(type: String): ButtonItem

    /** The result of the ended tracking [trackingId]. */
    fun replaceScreen(trackingId: String, type: String): ButtonItem

    /** Where the user goes once the tracker is deleted: its intro. */
    fun resultsDestination(type: String): ButtonItem = getScreen(type)

    /** Where the user goes once the settings are saved: the calendar. */
    fun startDestination(type: String): ButtonItem = createTracker(TrackerInitParams(type))
}

/** The trackers' screens as the app opens them. */
class TrackerScreens : TrackerStarter {
    override fun createTracker(initParams: TrackerInitParams?): ButtonItem =
        initParams?.let { CalendarScreenKey(it.type) } ?: CalendarFromWebView()

    override fun createAllowedTracker(initParams: TrackerInitParams?): ButtonItem =
        initParams?.let { getScreen(it.type) } ?: TrackerStartFromWebView()

    override fun getScreen(type: String): ButtonItem =
        ButtonItem.create(id = "TrackerStart") { TrackerStartFragment.newInstance(TrackerInitParams(type)) }

    override fun getStartScreen(type: String): ButtonItem = NotificationsStart(TrackerInitParams(type))

    override fun openScreen(type: String): ButtonItem = NotificationsSettings(TrackerInitParams(type))

    override fun replaceScreen(trackingId: String, type: String): ButtonItem = TrackerResults(trackingId, type)
}
