package app.coil

import coil.EventListener

/**
 * Creates an [EventListener.Factory] for [listener].
 */
fun create(listener: EventListener): EventListener.Factory {
    // The returned factory hands out this same listener for every request.
    return EventListener.Factory(listener)
}
