/*
 * Holds image-pipeline components (interceptors, mappers, keyers, fetcher factories and decoder
 * factories) in ordered lists that a Builder freezes into immutable lists. Fetcher and decoder
 * factories come from provider lambdas that run on first use of the flattened list, after which
 * the provider list is cleared. mapData passes data through each mapper whose type matches, in
 * order. findFetcher and findDecoder scan from a start index and return the first non-null result
 * with its index, so a caller can resume after it. newBuilder copies the current components,
 * wrapping already built factories back into providers.
 */
package app.core

import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult as ImageSource
import coil3.intercept.Interceptor
import coil3.key.Keyer
import coil3.map.Mapper
import kotlin.reflect.KClass
import kotlinx.collections.immutable.toImmutableList

class ComponentRegistry2 {

    internal val interceptors: List<Interceptor>
    internal val mappers: List<Pair<Mapper<Any, Any>, KClass<*>>>
    internal val keyers: List<Pair<Keyer<Any>, KClass<*>>>

    /**
     * A list of factories used to create [Fetcher] instances.
     *
     * The providers are invoked only once, the first time the list is needed; each returns pairs of a
     * [Fetcher.Factory] and the input type it handles.
     */
    private val fetcherFactories: List<Pair<Fetcher.Factory<Any>, KClass<*>>> by lazy { flattenFetcherProviders() }
    /**
     * A var so that flattening can drop the lambdas once they have run.
     */
    private var fetcherProviders: List<() -> List<Pair<Fetcher.Factory<Any>, KClass<*>>>>
    val decoderFactories: List<SuspendAction.Factory2> by lazy { flattenDecoderProviders() }
    private var decoderProviders: List<() -> List<SuspendAction.Factory2>>

    private constructor(
        interceptors: List<Interceptor>,
        mappers: List<Pair<Mapper<Any, Any>, KClass<*>>>,
        keyers: List<Pair<Keyer<Any>, KClass<*>>>,
        fetcherProviders: List<() -> List<Pair<Fetcher.Factory<Any>, KClass<*>>>>,
        decoderProviders: List<() -> List<SuspendAction.Factory2>>,
    ) {
        this.interceptors = interceptors
        this.mappers = mappers
        this.keyers = keyers
        this.fetcherProviders = fetcherProviders
        this.decoderProviders = decoderProviders
    }

    constructor() : this(emptyList(), emptyList(), emptyList(), emptyList(), emptyList())

    private fun flattenFetcherProviders(): List<Pair<Fetcher.Factory<Any>, KClass<*>>> =
        ArrayList<Pair<Fetcher.Factory<Any>, KClass<*>>>().apply {
            // Providers run in registration order, so factories registered earlier are tried first
            // by findFetcher.
            for (index in fetcherProviders.indices) { addAll(fetcherProviders[index]()) }
        }.also { this@ComponentRegistry2.fetcherProviders = emptyList() }

    private fun flattenDecoderProviders(): List<SuspendAction.Factory2> =
        ArrayList<SuspendAction.Factory2>().apply {
            for (index in decoderProviders.indices) { addAll(decoderProviders[index]()) }
        }.also { this@ComponentRegistry2.decoderProviders = emptyList() }

    @Suppress("UNCHECKED_CAST")
    fun mapData(data: Any, context: ImageContext): Any {
        var mappedData: Any = data
        for (index in mappers.indices) {
            val (mapper, type) = mappers[index]
            if ((type as KClass<Any>).isInstance(mappedData)) {
                // Each matching mapper sees the output of the one before it. With a mapper for
                // String then one for Int, a String mapped to an Int is mapped again by the
                // second; if the first returns null the String is kept and the second's type check
                // skips it.
                mappedData = (mapper as Mapper<Any, *>).map(mappedData, context) ?: continue
            }
        }
        return mappedData
    }

    fun newBuilder(): Builder = Builder(this)

    fun findDecoder(
        source: ImageSource,
        context: ImageContext,
        scope: ComponentRegistryScope,
        startIndex: Int,
    ): Pair<SuspendAction, Int>? {
        // Decoder factories carry no type tag, so each is asked in turn; passing the returned
        // index plus one as startIndex skips the decoder already found.
        for (index in startIndex until decoderFactories.size) {
            val result = decoderFactories[index].create(source, context, scope)
            if (result != null) return result to index
        }
        return null
    }

    fun findFetcher(data: Any, context: ImageContext, scope: ComponentRegistryScope, startIndex: Int): Pair<Fetcher, Int>? {
        // Returns null at once when startIndex is at or past the end; the type check means a
        // factory's create only ever receives data of its registered type.
        for (index in startIndex until fetcherFactories.size) {
            val (factory, type) = fetcherFactories[index]
            if (type.isInstance(data)) {
                val result = factory.create(data, context, scope)
                if (result != null) return result to index
            }
        }
        return null
    }

    class Builder {

        val interceptors: MutableList<Interceptor>
        val mappers: MutableList<Pair<Mapper<Any, Any>, KClass<*>>>
        val keyers: MutableList<Pair<Keyer<Any>, KClass<*>>>
        val fetcherProviders: MutableList<() -> List<Pair<Fetcher.Factory<Any>, KClass<*>>>>
        val decoderProviders: MutableList<() -> List<SuspendAction.Factory2>>

        constructor() {
            interceptors = mutableListOf()
            mappers = mutableListOf()
            keyers = mutableListOf()
            fetcherProviders = mutableListOf()
            decoderProviders = mutableListOf()
        }

        constructor(registry: ComponentRegistry2) {
            interceptors = registry.interceptors.toMutableList()
            mappers = registry.mappers.toMutableList()
            keyers = registry.keyers.toMutableList()
            // Reading fetcherFactories here forces the source registry's providers to run; each
            // resulting factory is rewrapped as a one-element provider.
            fetcherProviders = registry.fetcherFactories.mapTo(mutableListOf()) { { listOf(it) } }
            decoderProviders = registry.decoderFactories.mapTo(mutableListOf()) { { listOf(it) } }
        }

        @Suppress("UNCHECKED_CAST")
        fun addMapper(mapper: Mapper<out Any, *>, type: KClass<*>): Builder = apply {
            // The cast is unchecked; only the type tag checked in mapData keeps a mapper from
            // receiving data it cannot handle.
            this.mappers += mapper as Mapper<Any, Any> to type
        }

        fun addKeyer(keyer: Keyer<out Any>, type: KClass<*>): Builder = apply {
            this.keyers += keyer as Keyer<Any> to type
        }

        fun addFetcherFactory(factory: Fetcher.Factory<out Any>, type: KClass<*>): Builder =
            addFetcherProvider { listOf(factory as Fetcher.Factory<Any> to type) }

        fun addFetcherProvider(
            provider: () -> List<Pair<Fetcher.Factory<out Any>, KClass<*>>>,
        ): Builder = apply {
            @Suppress("UNCHECKED_CAST")
            fetcherProviders += (provider as () -> List<Pair<Fetcher.Factory<Any>, KClass<*>>>)
        }

        fun addDecoderFactory(factory: SuspendAction.Factory2): Builder =
            addDecoderProvider { listOf(factory) }

        fun addDecoderProvider(provider: () -> List<SuspendAction.Factory2>): Builder = apply {
            decoderProviders += provider
        }

        fun addInterceptor(interceptor: Interceptor): Builder = apply {
            this.interceptors += interceptor
        }

        fun build(): ComponentRegistry2 {
            // The lists are snapshotted, so changes to this Builder after build do not reach the
            // returned registry.
            return ComponentRegistry2(
                interceptors = interceptors.toImmutableList(),
                mappers = mappers.toImmutableList(),
                keyers = keyers.toImmutableList(),
                fetcherProviders = fetcherProviders.toImmutableList(),
                decoderProviders = decoderProviders.toImmutableList(),
            )
        }
    }
}
