/*
 * An authorization outcome as a serializable sealed type: a success carries a code and state, and
 * a failure carries an error, a description and state.
 */
package app.core

import java.io.Serializable

sealed class EsiaAuthResult : Serializable {

    data class Success(
        val esiaAuthId: String,
        val code: String,
        val state: String,
    ) : EsiaAuthResult()

    data class Failure(
        val esiaAuthId: String,
        val error: String,
        val errorDescription: String,
        val state: String,
    ) : EsiaAuthResult()
}
