/*
 * Zero-argument click action that passes the bound card's id to the given callback.
 */
package app.core

class ClickActionRunner(
    private val onClick: (String) -> Unit,
    private val card: CardModel
): () -> Unit {
    override fun invoke() { invoke(onClick = onClick, card = card) }

    private fun invoke(onClick: (String) -> Unit, card: CardModel) {
        onClick(card.id)
    }
}
