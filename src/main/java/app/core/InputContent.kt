/*
 * Base type for text-carrying event data; its string form is just its text.
 */
package app.core

import kotlinx.serialization.Serializable

@Serializable(with = InputContentSerializer::class)
sealed class InputContent : AssistingEventData() {
    abstract val text: String

    override fun toString(): String = text
}
