package amethyst.domain.events;

/**
 * Published after test mode, device type or connection changes.
 */
public enum MaintenanceStatusEvent {
    UPDATED
}
