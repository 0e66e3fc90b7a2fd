package app.core

/** One notification of a page ([NotificationDataKmpModel]); a missing icon is "". */
data class NotificationVo2(
    val id: Int,
    val iconUrl: String,
    val title: String,
    val text: String,
    val createAt: String,
    val isNew: Boolean,
)
