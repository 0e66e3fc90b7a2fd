package app.core

import android.os.Bundle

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

    /**
     * The booking form ([AppointmentOrganization]'s fragment) is made by class name, the way
     * [ArgsFragmentFactory] makes it, with the params under that name: the form and the SDK it runs
     * in are not in the build yet (README), and the support chat is.
     */
    override fun createAppointmentScreen(initParams: AppointmentInitParams): ButtonItem =
        ButtonItem("AppointmentOrganization") { factory ->
            factory.instantiate(javaClass.classLoader!!, APPOINTMENT_FORM).apply {
                arguments = Bundle().apply { putSerializable(APPOINTMENT_FORM, initParams) }
            }
        }

    private companion object {
        const val APPOINTMENT_FORM = "app.core.AppointmentOrganizationFragment"
    }
}
