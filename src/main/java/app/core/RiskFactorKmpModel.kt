/*
 * Plain value holding a risk factor's id, text and preventable flag.
 */
package app.core

data class RiskFactorKmpModel(
    val id: String,
    val text: String,
    val preventable: Boolean
)
