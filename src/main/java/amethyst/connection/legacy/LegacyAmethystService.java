/*
 * Implements the device operations for the legacy protocol by passing injected handler instances
 * to CommandHandler. A handler's inputs come from UiState, either copied into the handler just
 * before sending, as with the save map number, or written to UiState's target map before the
 * change-map command. The handlers are held in fields and reused on every call, so a setting
 * applied to one stays on it for later calls that do not set it again.
 */
package amethyst.connection.legacy;

import amethyst.connection.common.AmethystService;
import amethyst.connection.common.CommandHandler;
import amethyst.connection.legacy.handler.LegacyChangeCurrentMap;
import amethyst.connection.legacy.handler.LegacyEnterTestModeHandler;
import amethyst.connection.legacy.handler.LegacyLoadIgnitionMapHandler;
import amethyst.connection.legacy.handler.LegacyReadIgnitionMapHandler;
import amethyst.connection.legacy.handler.LegacyReadImmobiliserStatusHandler;
import amethyst.connection.legacy.handler.LegacyReadMaintenanceStatusHandler;
import amethyst.connection.legacy.handler.LegacyReadNumberOfCylindersHandler;
import amethyst.connection.legacy.handler.LegacyReadStatusHandler;
import amethyst.connection.legacy.handler.LegacyReadTriggerEdgeHandler;
import amethyst.connection.legacy.handler.LegacySaveImmobiliserStatusHandler;
import amethyst.connection.legacy.handler.LegacySaveMapHandler;
import amethyst.connection.legacy.handler.LegacySaveNumberOfCylindersHandler;
import amethyst.connection.legacy.handler.LegacySaveTriggerEdgeHandler;
import amethyst.domain.IgnitionMap;
import amethyst.domain.UiState;
import amethyst.exception.NotConnectedException;
import amethyst.utils.UIUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LegacyAmethystService implements AmethystService {
    /**
     * Every method except setDeviceType and saveCentrifugalAndVacuum goes through this, so those
     * methods throw NotConnectedException while USB is disconnected.
     */
    @Autowired
    CommandHandler commandHandler;

    /**
     * Source of the load and save map numbers used by the change-map and save-map operations.
     */
    @Autowired
    UiState uiState;

    @Autowired
    IgnitionMap ignitionMap;

    @Autowired
    LegacySaveMapHandler saveMapHandler;

    @Autowired
    LegacySaveImmobiliserStatusHandler saveImmobiliserStatusHandler;

    @Autowired
    LegacySaveNumberOfCylindersHandler saveNumberOfCylindersHandler;

    @Autowired
    LegacyChangeCurrentMap changeCurrentMap;

    @Autowired
    LegacySaveTriggerEdgeHandler saveTriggerEdgeHandler;

    @Autowired
    LegacyLoadIgnitionMapHandler loadIgnitionMapHandler;

    @Autowired
    LegacyReadNumberOfCylindersHandler readNumberOfCylindersHandler;

    @Autowired
    LegacyReadImmobiliserStatusHandler readImmobiliserStatusHandler;

    @Autowired
    LegacyReadStatusHandler readStatusHandler;

    @Autowired
    LegacyReadMaintenanceStatusHandler readMaintenanceStatusHandler;

    @Autowired
    LegacyReadTriggerEdgeHandler readTriggerEdgeHandler;

    @Autowired
    LegacyEnterTestModeHandler enterTestModeHandler;

    @Autowired
    LegacyReadIgnitionMapHandler readIgnitionMapHandler;

    @Override
    public void changeCurrentMapWithGivenLoadNumber() throws NotConnectedException {
        // The same changeCurrentMap handler serves this method and the save-number variant below;
        // they differ only in which UiState value becomes the target, and it must be set before
        // sending.
        uiState.setTargetMap(uiState.getLoadMap());
        commandHandler.processAndSend(changeCurrentMap);
    }

    @Override
    public void changeCurrentMapWithGivenSaveNumber() throws NotConnectedException {
        uiState.setTargetMap(uiState.getSaveMapNumber());
        commandHandler.processAndSend(changeCurrentMap);
    }

    @Override
    public void loadGivenMapFromDevice() throws NotConnectedException {
        // Sends without setting a map id, so the handler keeps whatever id it already has, such as
        // one left by the overload below.
        commandHandler.processAndSend(loadIgnitionMapHandler);
    }

    @Override
    public void loadGivenMapFromDevice(int mapId) throws NotConnectedException {
        // The id is applied to the same handler instance that is then sent, so it must be set
        // before processAndSend.
        loadIgnitionMapHandler.withMapId(mapId);
        commandHandler.processAndSend(loadIgnitionMapHandler);
    }

    @Override
    public void readCurrentMapFromDevice() throws NotConnectedException {
        commandHandler.processAndSend(readIgnitionMapHandler);
    }

    @Override
    public void refreshStatus() throws NotConnectedException {
        // Sends the handler unchanged; whatever the response yields is applied by the handler's
        // handleResponse, since this method returns nothing.
        commandHandler.processAndSend(readStatusHandler);
    }

    @Override
    public void refreshImmobiliserStatus() throws NotConnectedException {
        commandHandler.processAndSend(readImmobiliserStatusHandler);
    }

    @Override
    public void refreshCylinders() throws NotConnectedException {
        commandHandler.processAndSend(readNumberOfCylindersHandler);
    }

    @Override
    public void saveImmobiliserStatus() throws NotConnectedException {
        commandHandler.processAndSend(saveImmobiliserStatusHandler);
    }

    @Override
    public void saveCylinders() throws NotConnectedException {
        commandHandler.processAndSend(saveNumberOfCylindersHandler);
    }

    @Override
    public void saveMapAs() throws NotConnectedException {
        // The number is copied from UiState when saveMapAs runs, so later UiState changes do not
        // affect this save.
        saveMapHandler.setMapNumber(uiState.getSaveMapNumber());
        commandHandler.processAndSend(saveMapHandler);
    }

    @Override
    public void refreshMaintenanceStatus() throws NotConnectedException {
        commandHandler.processAndSend(readMaintenanceStatusHandler);
    }

    @Override
    public void saveTriggerEdge() throws NotConnectedException {
        commandHandler.processAndSend(saveTriggerEdgeHandler);
    }

    @Override
    public void readTriggerEdgeStatus() throws NotConnectedException {
        commandHandler.processAndSend(readTriggerEdgeHandler);
    }

    @Override
    public void enterTestMode() throws NotConnectedException {
        commandHandler.processAndSend(enterTestModeHandler);
    }

    @Override
    public void setDeviceType() throws NotConnectedException {
        // No command is sent and the user sees only a warning, so this never throws
        // NotConnectedException.
        UIUtil.showError("Device type change not supported for this version", "Warning");
    }

    public void saveCentrifugalAndVacuum() throws NotConnectedException {
    }
}
