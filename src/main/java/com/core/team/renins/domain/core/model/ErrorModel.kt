package com.core.team.renins.domain.core.model

import com.google.gson.annotations.SerializedName

/**
 * Модель ошибки, полученной с сервера.
 *
 * @constructor Создает модель ошибки с сервера.
 * @param code Код ошибки.
 * @param description Текстовое описание ошибки.
 * @param arguments Аргументы, связанные с ошибкой.
 */
class ErrorModel(
    code: String?,
    description: String?,
    arguments: Map<String, Any?>?
) : Throwable() {

    /**
     * Код ошибки с сервера.
     */
    @SerializedName("code")
    var code: String? = code
        /**
         * Code and arguments can only be set through the constructor or Gson, while description
         * stays publicly writable.
         */
        private set

    /**
     * Описание ошибки с сервера.
     */
    @SerializedName("description")
    var description: String? = description

    /**
     * Аргументы, связанные с ошибкой.
     */
    @SerializedName("arguments")
    var arguments: Map<String, Any?>? = arguments
        private set

    /**
     * Описание ошибки или описание по умолчанию.
     */
    val descriptionOrDefault: String
        get() {
            // Only null is replaced; an empty description is returned as is.
            return description ?: DEFAULT
        }

    /** The text to show: [descriptionOrDefault]. */
    override val message: String
        get() = descriptionOrDefault

    /** The text to show, as the view models call it: [descriptionOrDefault]. */
    fun message(): String = descriptionOrDefault

    /** The same as [descriptionOrDefault]. */
    @JvmName("descriptionOrDefaultText")
    fun getDescriptionOrDefault(): String = descriptionOrDefault

    fun getText(): String = descriptionOrDefault

    /**
     * Фабрика для ErrorModel.
     */
    companion object Factory {
        /** The factory itself, under the name its callers use. */
        val factory: Factory get() = this

        /** The same as [createDefault]. */
        fun create(): ErrorModel = createDefault()

        /** The same as [createDefault]. */
        fun createErrorModel(): ErrorModel = createDefault()

        /**
         * Описание по умолчанию.
         */
        private const val DEFAULT = "Ошибка соединения с сервером. Повторите попытку позже."

        /**
         * Возвращает модель ошибки [ErrorModel] по умолчанию.
         *
         * @return Созданную модель ошибки.
         */
        fun createDefault(): ErrorModel {
            // Uses an empty code and an empty map rather than nulls, so it is not equal to a model
            // built with null fields.
            return ErrorModel(
                code = "",
                description = DEFAULT,
                arguments = hashMapOf()
            )
        }
    }

    /**
     * Сравнивает объекты с текущим.
     *
     * @param other Объект для сравнения.
     * @return true, если объекты равны.
     */
    override fun equals(other: Any?): Boolean {
        // Equality uses only code, description and arguments; the Throwable message and stack
        // trace are ignored.
        if (this === other) return true
        if (other !is ErrorModel) return false

        if (code != other.code) return false
        if (description != other.description) return false
        if (arguments != other.arguments) return false

        return true
    }

    /**
     * Возвращает Int-представление объекта.
     *
     * @return Int-представление объекта.
     */
    override fun hashCode(): Int {
        // Combines the same three fields as equals with multiplier 31, counting null as 0, so
        // equal models hash alike.
        var result = code?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (arguments?.hashCode() ?: 0)
        return result
    }

    /**
     * Возвращает String-представление ошибки с сервера.
     *
     * @return String-представление ошибки с сервера.
     */
    override fun toString(): String {
        return "ErrorModel(code=$code, description=$description, arguments=$arguments)"
    }
}
