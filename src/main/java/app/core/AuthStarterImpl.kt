package app.core

/**
 * The sign-in screens behind [AuthStarter]: each method builds its screen from the params alone.
 */
class AuthStarterImpl : RequestFactory {

    /** The country picker of the phone entry. */
    override fun createDefault(): ButtonItem = ScreenFragmentRoute

    /** The SMS code entry for the number the code was sent to. */
    override fun createForLocation(location: AuthSmsInitParams): ButtonItem = AuthSmsScreenRoute(location)

    /** The sign-in flow, which goes on with [category] once it ends. */
    override fun createForCategory(category: ButtonModels): ButtonItem = AuthFlowStart(category)

    /** The sign-in success screen after the PIN is set. */
    override fun createForFilter(filter: PinInitParams): ButtonItem = AuthSuccessScreen(initParams = filter)

    /** The access-code entry, which goes on to the personal data form with the code. */
    override fun createForSort(sort: PinInitParams): ButtonItem = AccessCodeScreenRoute(sort)

    /** The personal data form. */
    override fun createForQuery(query: DataComponent): ButtonItem = YourDataScreen(initParams = query)

    /** The phone entry that starts the sign-in. */
    override fun createForUser(user: AuthNumberInitParams): ButtonItem = AuthNumberInputScreen(user)

    override fun startAuthGate(params: AuthGateInitParams): ButtonItem = AuthGateScreen(params)
}
