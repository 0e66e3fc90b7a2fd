/*
 * Reports whether a DoctorChatFragment is present in the FragmentHandler, and wraps chat init
 * params in a new ChatDestination.
 */
package app.core

internal class FragmentScreenFactory2(private val fragmentHandler: FragmentHandler) :
    DoctorChatStarter {

    override fun hasFragment(): Boolean {
        return fragmentHandler.hasFragment(DoctorChatFragment::class.java)
    }

    override fun createController(initParams: ChatInitParams): ButtonItem {
        return ChatDestination(initParams)
    }
}
