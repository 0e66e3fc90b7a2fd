/*
 * Maps a response DTO to ResponseModel, replacing every null text field with an empty string.
 */
package app.core

class ResponseMapper4() {
    fun map(response: ResponseDto): ResponseModel {
        return ResponseModel(title = response.title.orEmpty(), subtitle = response.subtitle.orEmpty(), code = response.code.orEmpty(), message = response.message.orEmpty(), id = response.id.orEmpty())
    }
}
