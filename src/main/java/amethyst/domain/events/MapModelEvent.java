package amethyst.domain.events;

/**
 * Published after a map is loaded, saved or read on connect.
 */
public enum MapModelEvent {
    UPDATED
}
