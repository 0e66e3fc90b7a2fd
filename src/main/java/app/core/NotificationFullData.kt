/*
 * Pairs optional notification data with optional error info. toString labels it
 * NotificationFullDataKmpModel.
 */
package app.core

public data class NotificationFullData(
    val data: NotificationData?,
    val error: ErrorInfo?,
) {
    override fun toString(): String {
        return "NotificationFullDataKmpModel(data=$data, error=$error)"
    }
}
