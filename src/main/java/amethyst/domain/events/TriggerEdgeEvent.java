package amethyst.domain.events;

/**
 * Published last on connect, after trigger edge status is read.
 */
public enum TriggerEdgeEvent {
    UPDATED
}
