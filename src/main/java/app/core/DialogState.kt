package app.core

/** Which value the personal info's picker dialog picks. */
enum class PickerType { Height, Weight, BloodType }

/**
 * The personal info's picker dialog: what it picks ([type]), shown while [isOpen], its [title] and
 * [items], and the item selected when it opens.
 */
data class DialogState(
    val type: PickerType? = null,
    val isOpen: Boolean = false,
    val title: String = "",
    val items: List<Any> = emptyList(),
    val defaultSelectedIndex: Int = 0,
) {
    companion object {
        /** No dialog. */
        fun initial() = DialogState()
    }
}
