package com.core.team.renins.baseui.webview

/**
 * Исключение ошибки соединения.
 *
 * @constructor Создает исключение
 * @param message Сообщение об ошибке.
 */
class ConnectionException(
    message: String
) : Exception(message)
