/*
 * A serializable event model with hand-written value equality. Both equals and hashCode cover all
 * nine properties, so equal events hash alike, and toString prints under the
 * EventPresentationModel name.
 */
package app.core

import java.io.Serializable
import java.time.ZonedDateTime

class EventPresentation(
    val id: String = "",
    val title: String,
    val text: String?,
    val address: String?,
    val date: ZonedDateTime?,
    val status: EventStatus,
    val description: String?,
    val type: EventType,
    val imageUrl: String?,
) : Serializable {

    /**
     * The same reference returns true at once. Otherwise, the first differing property ends the
     * check, and a null against a non-null value counts as differing.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventPresentation) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (text != other.text) return false
        if (address != other.address) return false
        if (date != other.date) return false
        if (status != other.status) return false
        if (description != other.description) return false
        if (type != other.type) return false
        if (imageUrl != other.imageUrl) return false

        return true
    }

    /**
     * Folds in each property with the 31 multiplier, and a null counts as 0. For example, hashes 1
     * then 2 give 31*1+2 = 33. Keep it in step with equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the alias name EventPresentationModel, not the class name.
     */
    override fun toString(): String {
        return "EventPresentationModel(id=$id, title=$title, text=$text, address=$address, date=$date, status=$status, description=$description, type=$type, imageUrl=$imageUrl)"
    }


}

/** The medical card's lists name [EventPresentation] so (its toString does too). */
typealias EventPresentationModel = EventPresentation

/** The medical card tab's action (an event tapped), under the name its base uses. */
typealias FeatureScreenAction = EventPresentation
