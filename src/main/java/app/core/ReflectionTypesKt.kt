/*
 * Small helpers that convert a Kotlin type to a Java reflection Type and test instances against a
 * KClass.
 */
package app.core

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.javaType

@OptIn(ExperimentalStdlibApi::class)
fun KType.toJavaType(): Type = javaType

fun Any.isInstanceOfType(type: KClass<*>): Boolean = type.java.isInstance(this)
