package app.core

/**
 * An offer shown on the main screen: [id] is what is sent back once the user acts on it. Its
 * action ([actionType]) follows [deeplink], or asks for a [permission] the user has turned off.
 */
data class ProposalItem(
    val id: String?,
    val title: String?,
    val actionType: Type = Type.Unknown,
    val deeplink: DeepLink? = null,
    val permission: Permission? = null,
) {
    enum class Type {
        Deeplink,
        Permission,
        Unknown;

        companion object {
            /** The backend's action name; an absent or unknown one is [Unknown]. */
            fun of(name: String?): Type = entries.firstOrNull { it.name == name } ?: Unknown
        }
    }

    /** The state of the permission a proposal asks for, as the backend reports it. */
    enum class Permission {
        Enabled,
        Disabled;

        companion object {
            fun of(name: String?): Permission? = entries.firstOrNull { it.name == name }

            fun isDisabled(permission: Permission?): Boolean = permission == Disabled
        }
    }
}
