/*
 * InitParams implementation holding a single screen-opened source string.
 */
package app.core

class ScreenOpenedEvent(
    val screenOpenedSource: String,
) : InitParams
