/*
 * Wraps a Jz0 in HealthQuestionnaireApi so it can be used as a HealthQuestionnaireService.
 */
package app.core

import app.core.Jz0

fun Jz0.asAdapter(): HealthQuestionnaireService = HealthQuestionnaireApi(this)
