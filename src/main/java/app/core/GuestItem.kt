package app.core

/**
 * A subscription the user may pick, shown by its [label]; onClick takes whether the pick was made
 * for the user (the only one) rather than by the user.
 */
class GuestItem(
    val label: String?,
    val onClick: (Boolean) -> Unit
)

/** A subscription to choose, as the subscription choice lists it. */
typealias ActionItem = GuestItem
