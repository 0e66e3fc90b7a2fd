package app.core

/**
 * The hosts the booking SDK talks to ([StateHolder] keeps them), as [SdkLauncher.initialize] applies
 * its profile: the SDK's API (chat, files, documents) is the first name, its web view gateway the
 * second.
 */
interface ProfileInitializer : NamedSource {
    var state: State

    data class Profile(val webViewStand: String, val webViewBaseUrl: String, val buduBaseUrl: String)

    /** No profile until the SDK is initialized. */
    data class State(val profile: Profile? = null)

    fun applyProfile(profile: Profile) {
        state = state.copy(profile = profile)
    }

    override fun getFirstName(): String? = state.profile?.buduBaseUrl

    override fun getSecondName(): String? = state.profile?.webViewBaseUrl
}
