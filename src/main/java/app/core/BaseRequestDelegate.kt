/*
 * Wraps a coroutine Job so it can be handled as a Startable.
 */
package app.core

import kotlinx.coroutines.Job

@JvmInline
value class BaseRequestDelegate(private val job: Job) : Startable
