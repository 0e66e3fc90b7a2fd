/*
 * Converts a resources response into ResourceLinks, mapping hyperlinks and clinics element by
 * element, so both lists keep their order and length. Each hyperlink keeps its text and turns its
 * type string into a ProfileItemType by exact match, so "Registration" with a capital letter
 * becomes NOTHING. Each of its links becomes an AnnotatedItem with the same tag and item. Each
 * clinic's fields are copied one to one, with workHours stored as work_hours. The mapper holds no
 * state, so one instance can serve any number of calls.
 */
package app.core

internal class ResourcesMapper {

    /**
     * Hyperlink types other than the three known strings, including null, map to NOTHING. Null
     * clinic fields become empty strings, so a clinic never holds null.
     */
    fun toDomain(resourcesResponse: ResourcesResponse): ResourceLinks =
        ResourceLinks(
            hyperLinks = resourcesResponse.hyperLinks.map { element ->
                HyperlinkKmpModel(
                    type = element.type
                        .let { type: String? ->
                            when (type) {
                                "registration" -> ProfileItemType.REGISTRATION
                                "edit_profile" -> ProfileItemType.EDIT_PROFILE
                                "book_consultation" -> ProfileItemType.BOOK_CONSULTATION
                                else -> ProfileItemType.NOTHING
                            }
                        }, text = element.text,
                    links = element.links.map { element ->
                        AnnotatedItem(tag = element.tag, item = element.item)
                    },
                )
            },
            clinics = resourcesResponse.clinics.map { element ->
                ResourceLinks.Clinics(
                    address = element.address ?: "",
                    city = element.city ?: "",
                    label = element.label ?: "",
                    phone = element.phone ?: "",
                    description = element.description ?: "",
                    work_hours = element.workHours ?: ""
                )
            },
        )
}
