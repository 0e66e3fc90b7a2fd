/*
 * One page of notifications with page and item counts; the new-item count may be absent.
 */
package app.core

data class NotificationDataKmpModel(
    val page: Int,
    val pageCount: Int,
    val itemCount: Int,
    val itemNewCount: Int?,
    val itemList: List<NotificationVo2>,
)
