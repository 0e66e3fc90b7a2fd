/*
 * Reports the stored profile state string as the SDK profile name.
 */
package app.core

class SdkProfileVersionProvider(
    private val sdkProfileConfig: ProfileInitializer
) : UserProfileProvider {
    override fun getSdkProfileName(): String {
        return sdkProfileConfig.getProfileStore().getProfileState()
    }
}
