package app.core

import java.util.Locale

/** The analytics name of an event's kind, e.g. "telemed" for [EventIcon.TELEMED]. */
object IconResolver {
    fun resolve(icon: EventIcon): String = icon.name.lowercase(Locale.ROOT)

    /** The main screen's proposal card for [item]: its title is the card's text. */
    fun toProposalUiModel(item: ProposalItem): ProposalUiModel =
        ProposalUiModel(text = item.title, buttonText = null, image = null, localImage = null, color = null)
}
