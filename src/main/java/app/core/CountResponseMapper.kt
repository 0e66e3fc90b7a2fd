/*
 * Converts a queue response to a model, using an empty name and -1 for missing numbers.
 */
package app.core

class CountResponseMapper {
    fun map(response: QueueModelResponse): QueueKmpModel {
        return QueueKmpModel(
            queueName = response.queueName.orEmpty(),
            totalCount = response.totalCount ?: -1,
            position = response.position ?: -1
        )
    }
}
