/*
 * Supplies each message's messageId as the key for its list item.
 */
package app.core

object ItemKeySelector {
    fun selectKey(message: ChatMessage2): Any = message.messageId
}
