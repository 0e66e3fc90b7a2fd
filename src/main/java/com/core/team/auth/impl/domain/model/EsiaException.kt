/*
 * Wraps an ESIA failure result as an IllegalStateException that lists error, description and
 * state, one per line.
 */
package com.core.team.auth.impl.domain.model

import app.core.EsiaAuthResult

internal class EsiaException(esiaResponse: EsiaAuthResult.Failure) : IllegalStateException(
    "error: ${esiaResponse.error},\n" +
        " description: ${esiaResponse.errorDescription},\n" +
        " state: ${esiaResponse.state}"
)
