package app.core

/**
 * The file, chat and document services that ProfileModuleKt's module hands out. Nothing makes one:
 * the app builds those services from its Retrofit (AppComponents), so that module isn't loaded.
 */
internal interface Api {
    fun fileApi(): FileApi

    fun chatApi(): ChatApi

    fun documentsApi(): DocumentsApi
}
