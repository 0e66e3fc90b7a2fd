/*
 * Builds a tree of type descriptions from a qualified type name and Ktor type info. Each Kotlin
 * type argument is paired by position with a name parsed from between the angle brackets.
 */
package app.core

import io.ktor.util.reflect.platformType
import kotlin.reflect.KClass

/**
 * isNullable defaults to whether the Kotlin type is marked nullable, and to false when no Kotlin
 * type is known.
 */
data class TypeData(
	val qualifiedName: String,
	val typeArgs: List<TypeData> = emptyList(),
	val typeInfo: TypeInfo,
	val isNullable: Boolean = typeInfo.kotlinType?.isMarkedNullable ?: false
) {
	companion object {
		/** The name Ktorfit's generated code calls [create] by. */
		fun createTypeData(qualifiedTypename: String = "", typeInfo: TypeInfo): TypeData =
			create(qualifiedTypename, typeInfo)

		fun create(qualifiedTypename: String = "", typeInfo: TypeInfo): TypeData {
			// For "Map<String, List<Int>>" this yields "String" and " List<Int>", which are
			// trimmed later; a name without "<" stays a single piece.
			val typeNamesForGeneric = qualifiedTypename
				.substringAfter("<")
				.substringBeforeLast(">")
				.split(",")
			val typeArgs = typeInfo.kotlinType?.arguments
				?.mapIndexedNotNull { i, typeProjection ->
					val typeName = typeNamesForGeneric.getOrNull(i)?.trim() ?: ""
					val type = typeProjection.type
					// Only arguments whose classifier is a class are kept
					val kType = type?.classifier as? KClass<*> ?: return@mapIndexedNotNull null
					create(
						qualifiedTypename = typeName,
						typeInfo = TypeInfo(
							type = kType,
							reifiedType = type.platformType,
							kotlinType = type
						)
					)
				} ?: emptyList()
			return TypeData(
				qualifiedName = qualifiedTypename.substringBefore("<"),
				typeArgs = typeArgs,
				typeInfo = typeInfo
			)
		}
	}
}
