/*
 * Holds multi-valued string parameters whose names are matched case-insensitively.
 */
package app.core

import io.ktor.util.StringValuesImpl

internal class Parameters(
    values: Map<String, List<String>>
) : StringValuesImpl(true, values), AsyncScope {

    override fun toString(): String = "Parameters ${entries()}"

}
