package app.core

/**
 * Opens the chat with the doctor of a consultation for [ChatInitParams]. Screens ask for it under
 * several names; each returns a new screen from [createController].
 */
interface DoctorChatStarter {
    /** Whether the doctor chat is already shown. */
    fun hasFragment(): Boolean

    fun createController(initParams: ChatInitParams): ButtonItem

    fun createChatScreen(initParams: ChatInitParams): ButtonItem = createController(initParams)

    fun start(initParams: ChatInitParams): ButtonItem = createController(initParams)

    fun create(initParams: ChatInitParams): ButtonItem = createController(initParams)
}
