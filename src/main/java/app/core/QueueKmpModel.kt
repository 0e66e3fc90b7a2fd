package app.core

/**
 * Очередь.
 *
 * @param queueName        Наименование очереди
 * @param totalCount       Общее количество в очереди
 * @param position         Текущая позиция в очереди
 */
data class QueueKmpModel(
    val queueName: String,
    val totalCount: Int,
    val position: Int
)
