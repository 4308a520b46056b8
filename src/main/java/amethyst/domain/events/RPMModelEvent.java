package amethyst.domain.events;

/**
 * Published by APPLY_UI after the chosen map's settings are written.
 */
public enum RPMModelEvent {
    UPDATED
}
