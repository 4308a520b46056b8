/*
 * Events announcing that the device link was established or lost.
 */
package amethyst.domain.events;

public enum ConnectionStateChangedEvent {
    CONNECTED,
    DISCONNECTED
}
