package app.core

import de.jensklingenberg.ktorfit.Ktorfit

/**
 * Each call creates a new NotificationApi, exposed only as AccountRemoteSource.
 */
fun Ktorfit.createAdapter(): AccountRemoteSource {
  return NotificationApi(this)
}
