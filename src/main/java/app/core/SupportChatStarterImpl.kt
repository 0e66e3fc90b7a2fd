package app.core

/** Opens the support chat screen ([SupportChatFragment]) for the given chat. */
class SupportChatStarterImpl : SupportChatStarter {
    /** Each call returns a new destination for [initParams]. */
    override fun createScreen(initParams: ChatInitParams): ButtonItem = SupportChatDestination(initParams)
}
