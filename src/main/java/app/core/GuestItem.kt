package app.core

/**
 * onClick runs with a nullable receiver, so it must tolerate null.
 */
class GuestItem(
    val label: String?,
    val onClick: HubActivityFragment?.() -> Unit
)
