/*
 * Marker event announcing that configuration data has been updated.
 */
package amethyst.domain.events;

public enum ConfigurationEvent {
    UPDATED
}
