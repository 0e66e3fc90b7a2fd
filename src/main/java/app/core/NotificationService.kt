package app.core

/**
 * The user's notifications on the signed-in client (the network module's services); the same
 * calls as [AccountRemoteSource], which the guest client serves. [NotificationApi] makes them.
 */
interface NotificationService : AccountRemoteSource
