package app.core

/** What the guarantee letters screen is built from (see DocumentsComponent). */
interface GuaranteeDocumentsDependencies {
    fun getGuaranteeLetterRepository(): GuaranteeLetterKmpRepository

    fun getFileStorage(): FileStorage

    fun getSystemMessageNotifier(): SystemMessageNotifier

    fun getResourcesProvider(): ResourcesProvider

    fun getNonFatalExceptionsLogger(): NonFatalExceptionsLogger

    fun getPerformanceTracker(): PerformanceTracker

    fun getLocaleProvider(): LocaleProvider

    fun getLaunchStarter(): LaunchStarter

    fun getAnalyticsProvider(): AnalyticsProvider

    fun router(): ScreenRouter

    /** The error handlers. */
    fun items(): List<*>
}
