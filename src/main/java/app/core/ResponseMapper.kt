/*
 * Copies a RawResponse's header and body into a MappedResponse.
 */
package app.core

internal class ResponseMapper {

    fun map(response: RawResponse) =
        MappedResponse(
            header = response.header(),
            body = response.body(),
        )

}
