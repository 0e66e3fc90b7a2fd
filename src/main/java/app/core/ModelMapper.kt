package app.core

class ModelMapper {
    /**
     * Copies only cardId and pan into the card's model.
     */
    fun map(model: CardInfo) = CardUIModel(
        cardId = model.cardId,
        pan = model.pan
    )
}
