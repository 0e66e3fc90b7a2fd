/*
 * Maps each screen request to fragment init params by wrapping its component params unchanged; the
 * default request gets Splash.
 */
package app.core

internal class StateFactory2 : RequestFactory {

    override fun createHome(initParams: HomeComponentParams): FragmentInitParams =
        HomeInitParams(initParams)


    /**
     * Needs no params, so it returns Splash directly rather than a wrapper.
     */
    override fun createDefault(): FragmentInitParams = Splash


    override fun createUser(initParams: UserComponentParams): FragmentInitParams =
        UserInitParams(initParams)


    /**
     * Takes the same UserComponentParams as createUser but wraps them as user details.
     */
    override fun createUserDetails(initParams: UserComponentParams): FragmentInitParams =
        UserDetailsInitParams(initParams)


    override fun createProfile(initParams: ProfileComponentParams): FragmentInitParams =
        ProfileInitParams(initParams)


    override fun createSettings(initParams: SettingsComponentParams): FragmentInitParams =
        SettingsInitParams(initParams)


    override fun createChat(initParams: ChatComponentParams): FragmentInitParams =
        ChatInitParams(initParams)

}
