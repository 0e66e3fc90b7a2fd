package app.core

class ModelMapper {
    /**
     * Copies only cardId and pan into the CardModel.
     */
    fun map(model: CardInfo) = CardModel(
        cardId = model.cardId,
        pan = model.pan
    )
}
