/*
 * Builds TypedConverters for a class, choosing between plain and parameterized types and between
 * nullable and non-nullable forms. Each of the four public resolvers wraps one private factory.
 * The create methods choose a resolver from the nullable flag and the kind of type. Each factory
 * returns null when it can build no converter.
 */
package app.core

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType

object TypeConverters {

    val simpleConverter = classResolver { createSimple(it) }
    val nullableConverter = classResolver { createNullableSimple(it) }
    val parameterizedConverter = parameterizedResolver { clazz, types -> createParameterized(clazz, types) }
    val nullableParameterizedConverter = parameterizedResolver { clazz, types -> createNullableParameterized(clazz, types) }

    private fun createParameterized(clazz: KClass<*>, types: List<KType>): TypedConverter<*>? {
        // The !! throws if resolveArgs returns null for these type arguments. The classifier of
        // the first type argument goes to create through a lambda.
        val resolved = RouterDefaults.getDefault().resolveArgs(types, true)!!
        return CommandRouter.create(clazz, resolved) { types[0].classifier }
    }

    private fun createNullableParameterized(clazz: KClass<*>, types: List<KType>): TypedConverter<*>? {
        val resolved = RouterDefaults.getDefault().resolveArgs(types, true)!!
        val result = CommandRouter.create(clazz, resolved) { types[0].classifier }
        // nullable() is applied only to a non-null result, so a failed lookup still yields null.
        return result?.nullable()
    }

    private fun createSimple(clazz: KClass<*>): TypedConverter<*>? {
        // A converter found by lookup wins. Otherwise a ReflectiveSerializer is built only when
        // MapFactory can handle the class, and null is returned if it cannot.
        val result = CommandRouter.lookup(clazz) ?: if (MapFactory.canHandle(clazz)) ReflectiveSerializer(clazz) else null
        return result
    }

    private fun createNullableSimple(clazz: KClass<*>): TypedConverter<*>? {
        val result = (CommandRouter.lookup(clazz) ?: if (MapFactory.canHandle(clazz)) ReflectiveSerializer(clazz) else null)
        return result?.nullable()
    }

    fun createConverter(clazz: KClass<*>, nullable: Boolean): TypedConverter<*>? {
        return if (nullable) {
            nullableConverter.resolve(clazz)
        } else {
            simpleConverter.resolve(clazz)
        }
    }

    /**
     * types holds the type arguments of clazz. createParameterized reads types[0], so an empty
     * list makes it throw.
     */
    fun createTypedConverter(clazz: KClass<*>, types: List<KType>, nullable: Boolean): TypedConverter<*>? {
        return if (nullable) {
            nullableParameterizedConverter.resolve(clazz, types)
        } else {
            parameterizedConverter.resolve(clazz, types)
        }
    }

}
