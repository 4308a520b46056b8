package amethyst.domain.events;

/**
 * Published after connecting, once device status has been read.
 */
public enum StatusModelEvent {
    UPDATED
}
