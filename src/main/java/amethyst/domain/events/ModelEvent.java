package amethyst.domain.events;

/**
 * Published before device writes and on UPDATE_MODEL requests.
 */
public enum ModelEvent {
    REFRESH
}
