package app.core

/**
 * Follows the link the app was opened with: while a starter link is being handled, the start and
 * the PIN screen leave navigation to it.
 */
class DynamicLinkHandler : StateListener {
    @Volatile
    var isDynamicLinkProcessing = false
        private set

    override fun isActive(): Boolean = isDynamicLinkProcessing

    override fun onStateChanged(deepLink: DeepLink, isStarterLink: Boolean) {
        isDynamicLinkProcessing = isStarterLink
    }

    /**
     * A link met inside the app (a main screen proposal's); with [isLeadFlowEnabled] it leads the
     * flow as a starter link does.
     */
    fun handle(linkDataModel: DeepLink, isLeadFlowEnabled: Boolean) =
        onStateChanged(linkDataModel, isLeadFlowEnabled)
}
