package com.core.team.renins.domain.core

import retrofit2.Response

/**
 * Класс описывает ошибку Api при неавторизованном запросе.
 *
 * @constructor Создает ошибку.
 */
class UnauthorizedApiException(
    override val message: String?,
    val url: String?,
    val response: Response<*>?
) : RuntimeException()
