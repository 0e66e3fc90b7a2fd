package com.core.team.renins.baseui.webview

/**
 * Исключение. Некорректный URL-адрес.
 *
 * @constructor Создает исключение
 * @param message Сообщение об ошибке.
 */
class InvalidUrlException(
    message: String
) : Exception(message)
