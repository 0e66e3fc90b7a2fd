package app.core

/** [SmsResponse] as the app keeps it, field for field. */
class SmsModel(
    val id: String,
    val host: String,
    val number: String,
    val country: String,
    val service: Int,
    val expireAt: Int,
    val tariff: Boolean,
)
