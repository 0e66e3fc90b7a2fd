/*
 * Maps a card response to CardInfo; a null pan becomes empty.
 */
package app.core

class CardResponseMapper {
    fun map(response: CardResponse): CardInfo {
        return CardInfo(
            cardId = response.cardId,
            pan = response.pan ?: ""
        )
    }
}
