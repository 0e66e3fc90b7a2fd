/*
 * Casts a UiResult to UiResultSuccess, or returns null; the contract lets callers smart-cast the
 * receiver after a non-null result.
 */
package app.core

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

@OptIn(ExperimentalContracts::class)
fun UiResult.asSuccess(): UiResult.UiResultSuccess<*>? {
    contract {
        returnsNotNull() implies (this@asSuccess is UiResult.UiResultSuccess<*>)
    }

    return this as? UiResult.UiResultSuccess<*>
}
