package app.core

/** What the document editor and the document's page are built from (see DocumentsComponent2). */
interface DocumentsDependencies {
    fun documentsRepository(): DocumentsRepository

    fun filesRepository(): FileStorage

    fun resourcesProvider(): ResourcesProvider

    fun analyticsProvider(): AnalyticsProvider

    fun launchStarter(): LaunchStarter

    fun router(): ScreenRouter

    /** The error handlers. */
    fun items(): List<*>

    fun systemMessageNotifier(): SystemMessageNotifier
}
