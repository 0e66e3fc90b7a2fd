/*
 * Click handler that reports the medical assistant chat item to onSelect.
 */
package app.core

class ChatAssistantClick(val onSelect: (MenuItemType) -> Unit) : () -> Unit {

    override fun invoke() {
        onSelect(MenuItemType.CHAT_WITH_MEDICAL_ASSISTANT)
    }
}
