/*
 * Call state that carries why the call is disconnecting; the sealed Reason allows exhaustive when.
 */
package app.core

data class DisconnectingCallState(
    override val reason: Reason
) : CallState {

    sealed interface Reason {

        object Pending : Reason

        object Dismissed : Reason

        object Timeout : Reason

        object Completed : Reason

        object Failed : Reason
    }
}
