package app.core

/** A response as it comes from the backend, every field optional ([ResponseMapper4] maps it). */
class ResponseDto(
    val title: String?,
    val subtitle: String?,
    val code: String?,
    val message: String?,
    val id: String?,
)

/** A response with every field present ([ResponseMapper4]'s result). */
data class ResponseModel(
    val title: String,
    val subtitle: String,
    val code: String,
    val message: String,
    val id: String,
)
