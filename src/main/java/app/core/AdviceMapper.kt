/*
 * Maps an advice response to a model, turning null text into empty text.
 */
package app.core

class AdviceMapper {
    fun toModel(advice: AdviceResponse): AdviceModel {
        return AdviceModel(
            text = advice.text.orEmpty()
        )
    }
}
