/*
 * Holds ordered lists of mappers, keyers, fetcher factories and interceptor factories, most paired
 * with the runtime class they apply to, and resolves a piece of data against them. A Builder
 * copies an existing registry's lists into mutable ones, appends entries, and build() snapshots
 * them back into read-only lists. mapData chains every matching mapper in order, and keyFor
 * returns the first non-null key. intercept and findFetcher scan from a start index and also
 * return the index of the hit, so a caller can resume the search just after it.
 */
package app.core

import coil.ImageLoader
import coil.decode.Decoder as Interceptor
import coil.fetch.Fetcher
import coil.fetch.SourceResult as ImageSource2
import coil.key.Keyer
import coil.map.Mapper
import coil.request.Options as ContextHolder

internal class ComponentRegistry {
    val decoders: List<Any>
    /**
     * Each pair's Class is checked with isAssignableFrom against the runtime class of the data, so
     * an entry registered for a supertype also matches its subclasses.
     */
    val mappers: List<Pair<Mapper<Any, Any>, Class<Any>>>
    val keyers: List<Pair<Keyer<Any>, Class<Any>>>
    val fetcherFactories: List<Pair<Fetcher.Factory<Any>, Class<Any>>>
    val interceptors: List<Interceptor.Factory>

    private constructor(
        decoders: List<Any>,
        mappers: List<Pair<Mapper<Any, Any>, Class<Any>>>,
        keyers: List<Pair<Keyer<Any>, Class<Any>>>,
        fetcherFactories: List<Pair<Fetcher.Factory<Any>, Class<Any>>>,
        interceptors: List<Interceptor.Factory>
    ) {
        this.decoders = decoders
        this.mappers = mappers
        this.keyers = keyers
        this.fetcherFactories = fetcherFactories
        this.interceptors = interceptors
    }

    /**
     * Starts with every list empty; entries are added through newBuilder() and a Builder.
     */
    constructor() : this(
        emptyList(),
        emptyList(),
        emptyList(),
        emptyList(),
        emptyList()
    )

    /**
     * Asks each factory from index onward and returns the first non-null interceptor with its
     * position. Example: three factories where the one at 0 returns null and the one at 1 returns
     * an instance gives (instance, 1); calling again with index 2 asks only the last one. An index
     * at or past the size gives null.
     */
    fun intercept(source: ImageSource2, options: ContextHolder, imageLoader: ImageLoader, index: Int): Pair<Interceptor, Int>? {
        for (i in index until interceptors.size) {
            val factory = interceptors[i]
            val interceptor = factory.create(source, options, imageLoader)
            if (interceptor != null) {
                return Pair(interceptor, i)
            }
        }

        return null
    }

    /**
     * Works like intercept, but skips factories whose class does not match the value. A matching
     * factory that returns null also passes control to the next one.
     */
    fun findFetcher(value: Any, options: ContextHolder, imageLoader: ImageLoader, index: Int): Pair<Fetcher, Int>? {
        val size = fetcherFactories.size
        for (i in index until size) {
            val (factory, type) = fetcherFactories[i]

            if (type.isAssignableFrom(value::class.java)) {
                @Suppress("UNCHECKED_CAST")
                val result = factory.create(value, options, imageLoader)
                if (result != null) {
                    return result to i
                }
            }
        }

        return null
    }

    fun newBuilder(): Builder = Builder(
        this
    )

    class Builder(registry: ComponentRegistry) {
        // toMutableList copies the list, so additions through this builder never change the source
        // registry.
        val decoders: MutableList<Any> = registry.decoders.toMutableList()

        val mappers: MutableList<Pair<Mapper<Any, Any>, Class<Any>>> = registry.mappers.toMutableList()

        val keyers: MutableList<Pair<Keyer<Any>, Class<Any>>> = registry.keyers.toMutableList()

        val fetcherFactories: MutableList<Pair<Fetcher.Factory<Any>, Class<Any>>> = registry.fetcherFactories.toMutableList()

        val interceptors: MutableList<Interceptor.Factory> = registry.interceptors.toMutableList()

        internal fun addInterceptor(interceptor: Interceptor.Factory): Builder {
            interceptors.add(interceptor)
            return this
        }

        internal fun addFetcherFactory(factory: Fetcher.Factory<Any>, type: Class<Any>): Builder {
            fetcherFactories.add(Pair(factory, type))
            return this
        }

        internal fun addKeyer(keyer: Keyer<Any>, type: Class<Any>): Builder {
            keyers.add(Pair(keyer, type))
            return this
        }

        internal fun addMapper(mapper: Mapper<Any, Any>, type: Class<Any>): Builder {
            mappers.add(Pair(mapper, type))
            return this
        }

        // toList snapshots each list, so later builder additions do not reach a registry that is
        // already built.
        fun build(): ComponentRegistry = ComponentRegistry(
            decoders = decoders.toList(),
            mappers = mappers.toList(),
            keyers = keyers.toList(),
            fetcherFactories = fetcherFactories.toList(),
            interceptors = interceptors.toList()
        )
    }

    /**
     * Mappers run in registration order, each seeing the output of the previous one. The type
     * check uses the current mapped value, so a mapper that turns A into B lets later B mappers
     * apply. A null result keeps the value, and with no match the original data is returned.
     */
    fun mapData(
        data: Any,
        holder: ContextHolder
    ): Any {
        var mappedData: Any = data
        mappers.forEach { pair ->
            @Suppress("UNCHECKED_CAST")
            val mapper = pair.first as Mapper<Any, Any>
            val type = pair.second
            if (type.isAssignableFrom(mappedData::class.java)) {
                val m = mapper.map(mappedData, holder)
                if (m != null) {
                    mappedData = m
                }
            }
        }
        return mappedData
    }

    /**
     * A keyer whose type matches but whose key is null falls through to the next one. The result
     * is null when no keyer yields a key.
     */
    fun keyFor(data: Any, holder: ContextHolder): String? = keyers.firstNotNullOfOrNull { (keyer, type) ->
        @Suppress("UNCHECKED_CAST")
        val keyer: Keyer<Any> = keyer
        val type: Class<Any> = type

        if (type.isAssignableFrom(data::class.java)) keyer.key(data, holder) else null
    }
}
