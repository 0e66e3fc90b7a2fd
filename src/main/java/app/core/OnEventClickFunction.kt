/*
 * Callable taking an Event; invoke and handleEventClick both forward it to the receiver's
 * onEventClick, so either can be called.
 */
package app.core

class OnEventClickFunction(private val receiver: BaseChatScreen) : Function1<Event, Unit> {
    public override operator fun invoke(event: Event) {
        handleEventClick(event)
    }

    public fun handleEventClick(event: Event) {
        return receiver.onEventClick(event = event)
    }
}
