package app.core

/**
 * The screen before a telemedicine consultation's chat that asks whether to answer the anamnesis
 * survey first; its launcher opens the survey or the chat.
 */
class FeedItemDependency {
    lateinit var launcherFactory: TelemedConsultationLauncher.TelemedConsultationLauncherFactory
}
