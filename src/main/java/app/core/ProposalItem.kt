package app.core

/** An offer shown on the main screen: [id] is what is sent back once the user acts on it. */
data class ProposalItem(
    val id: String?,
    val title: String?,
)
