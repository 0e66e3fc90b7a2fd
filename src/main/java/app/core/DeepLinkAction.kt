package app.core

/**
 * What a deep link asks the app to open ([toDestination]). The actions built with the link keep
 * it, to read their query parameters from (see [DeeplinkTarget]).
 */
sealed class DeepLinkAction {
    object HomeDeeplink : DeepLinkAction()
    class FeedCardDeeplink(val deeplink: Deeplink) : DeepLinkAction()
    class PopularQuestionsDeeplink(val deeplink: Deeplink) : DeepLinkAction()
    object AskOnConsultationDeeplink : DeepLinkAction()
    object MedicinesDeeplink : DeepLinkAction()
    class PillsDeeplink(val deeplink: Deeplink) : DeepLinkAction()
    object MainScreenDeeplink : DeepLinkAction()
    class FeedCardSimpleDeeplink(val deeplink: Deeplink) : DeepLinkAction()
    class SupportDeeplink(val deeplink: Deeplink) : DeepLinkAction()
    object PaywallDeeplink : DeepLinkAction()
    class DoctorChatDeeplink(val deeplink: Deeplink) : DeepLinkAction()
    object FeedbackDeeplink : DeepLinkAction()
    class ConsultationsDeeplink(val deeplink: Deeplink) : DeepLinkAction()
    class ComplaintsDeeplink(val deeplink: Deeplink) : DeepLinkAction()
    class SearchDeeplink(val deeplink: Deeplink) : DeepLinkAction()
    object DeferredDeeplink : DeepLinkAction()
    class ChatDeeplink(val deeplink: Deeplink) : DeepLinkAction()
    object MoreScreenDeeplink : DeepLinkAction()
    object HealthTestsDeeplink : DeepLinkAction()
    class DocumentDeeplink(val deeplink: Deeplink) : DeepLinkAction()
    object HealthDeeplink : DeepLinkAction()
    class MoodTrackerDeeplink(val deeplink: Deeplink) : DeepLinkAction()
    object DoctorCallDeeplink : DeepLinkAction()
    object SubscriptionDeeplink : DeepLinkAction()
    object AmbulanceDeeplink : DeepLinkAction()
    object ShareDeeplink : DeepLinkAction()
}

/** The screen each [DeepLinkAction] opens, from the app's starters (a tapped push's link). */
interface DeepLinkScreens {
    fun screenFor(action: DeepLinkAction): ButtonItem
}
