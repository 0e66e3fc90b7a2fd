/*
 * Serializable response wrapper holding the list of templates.
 */
package app.core

import kotlinx.serialization.Serializable

@Serializable
internal data class TemplatesResponse(
    val templates: List<TemplateResponse>,
)
