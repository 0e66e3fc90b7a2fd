/*
 * Matches any content type against one fixed expected type by calling ContentType.match.
 */
package app.core

class SpecificContentTypeMatcher(
    private val expectedType: ContentType
) : ContentTypeMatcher {

    override fun matches(contentType: ContentType): Boolean {
        return contentType.match(expectedType)
    }
}
