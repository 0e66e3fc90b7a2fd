package app.core

/**
 * The resources the app holds itself, for when the backend's can't be had: no agreement texts and
 * no clinics, so the screens show none rather than fail.
 */
internal class LocalResources {
    operator fun invoke(): ResourceLinks = ResourceLinks(hyperLinks = emptyList(), clinics = emptyList())
}
