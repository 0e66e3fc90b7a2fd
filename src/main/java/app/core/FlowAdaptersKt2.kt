/*
 * Wraps a ClientConfig in AccountApiImpl so that callers receive it as an AccountApi.
 */
package app.core

fun ClientConfig.toAdapter(): AccountApi = AccountApiImpl(this)
