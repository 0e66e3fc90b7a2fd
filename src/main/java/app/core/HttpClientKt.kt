/*
 * Builds Ktor clients on an engine found at run time through ServiceLoader; createHttpClient
 * passes each caller's config block to a new client on that one shared engine factory.
 */
package app.core

import app.core.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.HttpClientEngineContainer
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import java.util.ServiceLoader

fun createHttpClient(block: HttpClientConfig<*>.() -> Unit = {}): HttpClient
        = io.ktor.client.HttpClient(@Suppress("UNCHECKED_CAST") (engine as HttpClientEngineFactory<HttpClientEngineConfig>), block)

private val engineFactories: List<HttpClientEngineContainer> =
        ServiceLoader.load(HttpClientEngineContainer::class.java, HttpClientEngineContainer::class.java.classLoader).toList()

/**
 * Declared after engineFactories so that list is filled first. The first container found wins, and
 * if none is found the initializer throws.
 */
internal val engine: HttpClientEngineFactory<*> =
    engineFactories.firstOrNull()?.factory ?: error("Failed to find HTTP client engine implementation in the classpath: " +
            "consider adding client engine dependency. " +
            "See https://ktor.io/docs/http-client-engines.html")
