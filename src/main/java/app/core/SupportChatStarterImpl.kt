package app.core

/** Opens the support chat screen ([SupportChatFragment]) for the given chat. */
class SupportChatStarterImpl : SupportChatStarter {
    /** Each call returns a new destination for [initParams]. */
    override fun createScreen(initParams: ChatInitParams): ButtonItem = SupportChatDestination(initParams)

    /**
     * The tree has no screen listing chats: the user's chats open on the support chat, whose
     * screen shows the support chat's history.
     */
    override fun openChatList(initParams: ChatListInitParams): ButtonItem =
        createScreen(ChatInitParams(ChatType.SUPPORT))

    override fun createAppointmentScreen(initParams: AppointmentInitParams): ButtonItem =
        AppointmentOrganization(initParams)
}
