/*
 * Maps a Deeplink to the in-app action it should open by matching its path against fixed strings.
 * Several paths share one action, such as the "profile/" and "more/" forms, or the
 * "medcard/"-prefixed and bare health paths. Actions that need more than the path receive the
 * whole link as this; the others are singletons. Any path not listed yields null, so callers must
 * handle an unknown link.
 */
package app.core

fun Deeplink.toDestination(): DeepLinkAction? {
	// Matching is exact and case-sensitive: "webview/feedback/NPS" matches, but
	// "webview/feedback/nps" or "home/" with a trailing slash falls to else and returns null.
	return when (path) {
		"home" -> DeepLinkAction.HomeDeeplink
		"home/docselect" -> DeepLinkAction.FeedCardDeeplink(this)
		"useful/popularquestion" -> DeepLinkAction.PopularQuestionsDeeplink(this)
		"home/justasking" -> DeepLinkAction.AskOnConsultationDeeplink
		"medicines" -> DeepLinkAction.MedicinesDeeplink
		"medicines/drugscourse" -> DeepLinkAction.PillsDeeplink(this)
		"home/telemedicine" -> DeepLinkAction.MainScreenDeeplink
		"telemed/select_doctor" -> DeepLinkAction.FeedCardSimpleDeeplink(this)
		"profile/supportchat", "more/supportchat" -> DeepLinkAction.SupportDeeplink(this)
		"profile/paywall", "more/paywall" -> DeepLinkAction.PaywallDeeplink
		"telemed_chat" -> DeepLinkAction.DoctorChatDeeplink(this)
		"webview/feedback/consultation" -> DeepLinkAction.FeedbackDeeplink
		"medcard/consultations" -> DeepLinkAction.ConsultationsDeeplink(this)
		"medcard/assisting/eventcard" -> DeepLinkAction.ComplaintsDeeplink(this)
		"medcard/health/healthindex/tracking", "health/healthindex/tracking" ->
			DeepLinkAction.SearchDeeplink(this)
		"medcard/health/healthindex", "health/healthindex" -> DeepLinkAction.DeferredDeeplink
		"telemed_event" -> DeepLinkAction.ChatDeeplink(this)
		"useful" -> DeepLinkAction.MoreScreenDeeplink
		"health/stressindex", "medcard/health/stressindex" ->
			DeepLinkAction.HealthTestsDeeplink
		"medcard/opendocument", "profile/opendocument" -> DeepLinkAction.DocumentDeeplink(this)
		"health", "medcard/health" -> DeepLinkAction.HealthDeeplink
		"health/moodtracking", "medcard/health/moodtracking" ->
			DeepLinkAction.MoodTrackerDeeplink(this)
		"house_call" -> DeepLinkAction.DoctorCallDeeplink
		"home/trial" -> DeepLinkAction.SubscriptionDeeplink
		"ambulance" -> DeepLinkAction.AmbulanceDeeplink
		"webview/feedback/NPS" -> DeepLinkAction.ShareDeeplink
		else -> null
	}
}
