package app.core

class NetworkHeaders private constructor(
    private val data: Map<String, List<String>>
) {

    /**
     * Возвращает заголовок с указанным именем.
     * Если заголовок имеет несколько значений,
     * используются последние добавленные.
     */
    operator fun get(name: String): String? {
        // Names are stored lowercased, so lookup ignores case; an unknown name gives null.
        return data[name.lowercase()]?.lastOrNull()
    }

    fun asMap(): Map<String, List<String>> {
        // Returns the backing map itself, keyed by lowercased names.
        return data
    }

    /**
     * Builder заголовков.
     */
    class Builder private constructor(
        private val data: MutableMap<String, MutableList<String>>
    ) {

        constructor() : this(
            data = mutableMapOf()
        )

        /**
         * Copies each value list, so later edits through this builder leave the source headers
         * unchanged.
         */
        constructor(headers: NetworkHeaders) : this(
            data = headers
                .data
                .mapValues { (_, value) ->
                    value.toMutableList()
                }
                .toMutableMap()
        )

        /**
         * Добавляет заголовок с указанным именем и значением.
         *
         * Имя и значение заголовка не проверяются.
         */
        fun add(name: String, value: String): Builder {
            // Appends to any existing values, so repeated names keep every value in insertion
            // order.
            data.getOrPut(name.lowercase(), ::mutableListOf) +=
                value
            return this
        }

        /**
         * Удаляет все заголовки с указанным именем
         * и присваивает новое значение.
         */
        operator fun set(name: String, value: String): Builder {
            data[name.lowercase()] = mutableListOf(value)
            return this
        }

        /**
         * Удаляет все заголовки с указанным именем
         * и присваивает новые значения.
         */
        fun setAll(name: String, values: List<String>): Builder {
            data[name.lowercase()] = values.toMutableList()
            return this
        }

        fun build(): NetworkHeaders {
            return NetworkHeaders(data.mapValues { (_, value) -> value.toList() })
        }
    }

    fun toBuilder(): Builder {
        return Builder(headers = this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares the lowercased maps, so headers that differ only in name case are equal; value
        // order still matters.
        return other is NetworkHeaders && data == other.data
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return "NetworkHeaders(data=$data)"
    }

    companion object {
        val EMPTY: NetworkHeaders = Builder()
            .build()
    }
}
