package app.core

/** The support chat screens as keyed ButtonItems; screens ask for them under several names. */
interface SupportChatStarter {
    fun createScreen(initParams: ChatInitParams): ButtonItem

    fun toButtonItem(initParams: ChatInitParams): ButtonItem = createScreen(initParams)

    fun create(initParams: ChatInitParams): ButtonItem = createScreen(initParams)

    fun createChatScreen(initParams: ChatInitParams): ButtonItem = createScreen(initParams)
    fun start(initParams: ChatInitParams): ButtonItem = createScreen(initParams)

    fun getButton(initParams: ChatInitParams): ButtonItem = createScreen(initParams)

    /** The appointment booking form a support chat's link opens. */
    fun createAppointmentScreen(initParams: AppointmentInitParams): ButtonItem

    /** The list of the user's chats, to pick one from. */
    fun openChatList(initParams: ChatListInitParams): ButtonItem
}
