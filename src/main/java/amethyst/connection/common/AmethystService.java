/*
 * Declares the device operations the program calls without knowing which protocol is in use. No
 * method takes data or returns a result, so implementations read their inputs from, and leave
 * their results in, injected state, as LegacyAmethystService does with UiState. Every method
 * declares NotConnectedException for when the device link is down.
 */
package amethyst.connection.common;

import amethyst.exception.NotConnectedException;

public interface AmethystService {
    void changeCurrentMapWithGivenLoadNumber() throws NotConnectedException;

    void changeCurrentMapWithGivenSaveNumber() throws NotConnectedException;

    void loadGivenMapFromDevice() throws NotConnectedException;

    /**
     * Takes the map to load directly, while the no-argument form relies on a map id the
     * implementation already holds.
     */
    void loadGivenMapFromDevice(int mapId) throws NotConnectedException;

    void readCurrentMapFromDevice() throws NotConnectedException;

    void refreshStatus() throws NotConnectedException;

    void refreshImmobiliserStatus() throws NotConnectedException;

    void refreshCylinders() throws NotConnectedException;

    void saveImmobiliserStatus() throws NotConnectedException;

    void saveCylinders() throws NotConnectedException;

    void saveMapAs() throws NotConnectedException;

    void refreshMaintenanceStatus() throws NotConnectedException;

    void saveTriggerEdge() throws NotConnectedException;

    void readTriggerEdgeStatus() throws NotConnectedException;

    void enterTestMode() throws NotConnectedException;

    void setDeviceType() throws NotConnectedException;

    void saveCentrifugalAndVacuum() throws NotConnectedException;
}
