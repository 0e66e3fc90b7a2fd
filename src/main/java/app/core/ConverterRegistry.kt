/*
 * Records content converters, each paired with the content type it sends and a matcher for the
 * types it accepts. The three-argument register chooses the matcher and passes it to the
 * four-argument overload, which configures the converter and then appends the registration. The
 * list keeps insertion order and keeps repeated registrations.
 */
package app.core

class ConverterRegistry : Registrar
{
    // Default ignored types plus the JSON plugin's extra ones, held in a mutable set so repeats
    // collapse.
    private val converters = (IgnoredTypes.defaults() +
            JsonPlugin.extraIgnoredTypes()
            ).toMutableSet()

    private val registrations = mutableListOf<Registration>()

    class Registration(
        val converter: ContentConverter,
        val contentTypeToSend: ContentType,
        val contentTypeMatcher: ContentTypeMatcher
    )

    override fun register(
        contentType: ContentType,
        converter: ContentConverter,
        configuration: ContentConverter.() -> Unit
    ) {
        // The primary content type uses its shared matcher; any other type gets an exact-type matcher.
        val matcher =
            if (contentType == ContentType.Standard.primary()) PrimaryContentTypeMatcher
            else matcherFor(contentType)

        register(contentType, converter, matcher, configuration)
    }

    fun matcherFor(contentType: ContentType): ContentTypeMatcher {
        return SpecificContentTypeMatcher(contentType)
    }

    val ignoredTypes: Set<Any>
        get() = converters

    val registrations_: List<Registration>
        get() = registrations

    fun register(
        contentTypeToSend: ContentType,
        converter: ContentConverter,
        contentTypeMatcher: ContentTypeMatcher,
        configuration: ContentConverter.() -> Unit
    ) {
        // Configuration runs first, so the stored converter is already configured.
        configuration(converter)

        val registration = Registration(
            converter,
            contentTypeToSend,
            contentTypeMatcher
        )

        registrations.add(registration)
    }
}
