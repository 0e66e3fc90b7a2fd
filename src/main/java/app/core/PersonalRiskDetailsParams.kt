/*
 * Init parameters that carry one personal risk type.
 */
package app.core

data class PersonalRiskDetailsParams(
    val riskType: PersonalRiskType,
) : InitParams
