package app.core

import de.jensklingenberg.ktorfit.Ktorfit

/**
 * Each call creates a new NotificationApi, exposed only as AccountRemoteSource.
 */
fun Ktorfit.createAdapter(): AccountRemoteSource {
  return NotificationApi(this)
}

/** [createAdapter] under the name the network module creates it by. */
fun Ktorfit.createAccountRemoteSource(): AccountRemoteSource = createAdapter()
