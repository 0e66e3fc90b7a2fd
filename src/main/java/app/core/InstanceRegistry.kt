/*
 * Maps AttributeKey values to stored instances; getInstance is the only default method and turns a
 * missing key from getInstanceOrNull into an IllegalStateException naming the key.
 */
package app.core

interface InstanceRegistry {
    fun containsKey(key: AttributeKey<*>): Boolean

    fun getInstance(key: AttributeKey<*>): Any =
        getInstanceOrNull(key) ?: throw IllegalStateException("No instance for key $key")

    fun getOrPut(
        key: AttributeKey<*>,
        defaultValue: () -> Any
    ): Any

    fun putInstance(key: AttributeKey<*>, value: Any)

    fun getKeys(): List<AttributeKey<*>>

    fun removeInstance(key: AttributeKey<*>)

    fun getInstanceOrNull(key: AttributeKey<*>): Any?
}
