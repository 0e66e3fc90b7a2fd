/*
 * Converts the notifications service's answer into NotificationFullData by copying the page
 * counters and each item into a NotificationVo2, with a null iconUrl becoming an empty string. It
 * maps the error's code and message into ErrorInfo. A null data or error stays null, so an answer
 * with both present keeps both.
 */
package app.core

class NotificationResponseMapper {
    fun mapResponse(response: NotificationFullResponse): NotificationFullData {
        return NotificationFullData(
            data = response.data?.let { v ->
                NotificationData(
                    page = v.page,
                    pageCount = v.pageCount,
                    itemCount = v.itemCount,
                    itemNewCount = v.itemNewCount,
                    itemList = v.itemList.map { v ->
                        NotificationVo2(
                            id = v.id,
                            iconUrl = v.iconUrl.orEmpty(),
                            title = v.title,
                            text = v.text,
                            createAt = v.createAt,
                            isNew = v.isNew,
                        )
                    }
                )
            },
            error = response.error?.let { v ->
                ErrorInfo(
                    code = v.code,
                    message = v.message,
                )
            }
        )
    }
}
