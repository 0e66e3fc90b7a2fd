package app.core

import java.io.IOException

//Extension function to cancel a Channel with a specific exception.
fun Channel.cancelChannel() {
    // Receivers see an IOException as the cancellation cause.
    cancel(IOException("Channel was cancelled"))
}
