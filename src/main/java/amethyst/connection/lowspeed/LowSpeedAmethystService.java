/*
 * Implements AmethystService for the low-speed connection by turning each UI action into one or
 * more handler objects passed, in a fixed order, to commandHandler.processAndSend. Each handler
 * builds its own request and reads its own response, so this class only chooses which handlers run
 * and in what order. It also sets the few inputs the handlers take from shared state: the target
 * map in uiState for ChangeCurrentMap, the one-shot map id on LoadIgnitionMapHandler, and the map
 * number on SaveMapHandler. Map curves travel in chunks, so reading or saving a whole map takes
 * several handlers back to back. A NotConnectedException from any call ends the method there, and
 * the handlers after it are not sent.
 */
package amethyst.connection.lowspeed;

import amethyst.connection.common.AmethystService;
import amethyst.connection.common.CommandHandler;
import amethyst.connection.lowspeed.handler.ChangeCentrifugalData0;
import amethyst.connection.lowspeed.handler.ChangeCentrifugalData1;
import amethyst.connection.lowspeed.handler.ChangeCentrifugalData2;
import amethyst.connection.lowspeed.handler.ChangeCurrentMap;
import amethyst.connection.lowspeed.handler.ChangeVacuumData0;
import amethyst.connection.lowspeed.handler.ChangeVacuumData1;
import amethyst.connection.lowspeed.handler.LoadIgnitionMapHandler;
import amethyst.connection.lowspeed.handler.ReadCentrifugalHandler0;
import amethyst.connection.lowspeed.handler.ReadCentrifugalHandler1;
import amethyst.connection.lowspeed.handler.ReadCentrifugalHandler2;
import amethyst.connection.lowspeed.handler.ReadDeviceTypeHandler;
import amethyst.connection.lowspeed.handler.ReadFirmwareVersionHandler;
import amethyst.connection.lowspeed.handler.ReadImmobiliserStatusHandler;
import amethyst.connection.lowspeed.handler.ReadMaintenanceStatusHandler;
import amethyst.connection.lowspeed.handler.ReadMapHandler;
import amethyst.connection.lowspeed.handler.ReadNumberOfCylindersHandler;
import amethyst.connection.lowspeed.handler.ReadStatusHandler;
import amethyst.connection.lowspeed.handler.ReadTriggerEdgeHandler;
import amethyst.connection.lowspeed.handler.ReadVacuumHandler0;
import amethyst.connection.lowspeed.handler.ReadVacuumHandler1;
import amethyst.connection.lowspeed.handler.SaveImmobiliserStatus;
import amethyst.connection.lowspeed.handler.SaveMapHandler;
import amethyst.connection.lowspeed.handler.SaveNumberOfCylinders;
import amethyst.connection.lowspeed.handler.SaveTriggerEdge;
import amethyst.connection.lowspeed.handler.SetDeviceType;
import amethyst.connection.lowspeed.handler.ToggleTestMode;
import amethyst.domain.UiState;
import amethyst.exception.NotConnectedException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LowSpeedAmethystService implements AmethystService {

    /**
     * Shared UI state; the map-changing methods copy a map number into its target map before
     * ChangeCurrentMap reads it.
     */
    @Autowired
    UiState uiState;
    /**
     * Runs every handler below; each public method only picks the handlers and their order.
     */
    @Autowired
    CommandHandler commandHandler;
    @Autowired
    ChangeCurrentMap changeCurrentMap;
    @Autowired
    LoadIgnitionMapHandler loadIgnitionMapHandler;
    @Autowired
    ReadMapHandler readMapHandler;
    @Autowired
    ReadStatusHandler readStatusHandler;
    @Autowired
    ReadImmobiliserStatusHandler readImmobiliserStatusHandler;
    @Autowired
    ReadNumberOfCylindersHandler readNumberOfCylindersHandler;
    @Autowired
    SaveImmobiliserStatus saveImmobiliserStatusHandler;
    @Autowired
    SaveNumberOfCylinders saveNumberOfCylinders;
    @Autowired
    SaveMapHandler saveMapHandler;
    @Autowired
    ReadMaintenanceStatusHandler readMaintenanceStatusHandler;
    @Autowired
    SaveTriggerEdge saveTriggerEdgeHandler;
    @Autowired
    ReadTriggerEdgeHandler readTriggerEdgeHandler;
    @Autowired
    ToggleTestMode toggleTestMode;
    @Autowired
    ChangeCentrifugalData0 changeCentrifugalData0;
    @Autowired
    ChangeCentrifugalData1 changeCentrifugalData1;
    @Autowired
    ChangeCentrifugalData2 changeCentrifugalData2;
    @Autowired
    ChangeVacuumData0 changeVacuumData0;
    @Autowired
    ChangeVacuumData1 changeVacuumData1;
    @Autowired
    ReadVacuumHandler0 readVacuumHandler0;
    @Autowired
    ReadVacuumHandler1 readVacuumHandler1;
    @Autowired
    ReadCentrifugalHandler0 readCentrifugalHandler0;
    @Autowired
    ReadCentrifugalHandler1 readCentrifugalHandler1;
    @Autowired
    ReadCentrifugalHandler2 readCentrifugalHandler2;
    @Autowired
    ReadDeviceTypeHandler readDeviceTypeHandler;
    @Autowired
    ReadFirmwareVersionHandler readFirmwareVersionHandler;
    @Autowired
    SetDeviceType setDeviceType;
    @Override
    public void changeCurrentMapWithGivenLoadNumber() throws NotConnectedException {
        // Target map must be set first because ChangeCurrentMap.buildRequest reads uiState's
        // target map, so here the load-map number is what gets sent.
        uiState.setTargetMap(uiState.getLoadMap());
        commandHandler.processAndSend(changeCurrentMap);
    }

    @Override
    public void changeCurrentMapWithGivenSaveNumber() throws NotConnectedException {
        // Same command as above, but the target is the save-map number instead of the load-map
        // number.
        uiState.setTargetMap(uiState.getSaveMapNumber());
        commandHandler.processAndSend(changeCurrentMap);
    }

    @Override
    public void loadGivenMapFromDevice() throws NotConnectedException {
        // With no preset id, LoadIgnitionMapHandler builds its request from uiState's load map and
        // stores the returned header values in IgnitionMap.
        commandHandler.processAndSend(loadIgnitionMapHandler);
        // The load reply carries only the map header, so the curves are fetched by separate reads.
        readCurrentMapFromDevice();
    }

    @Override
    public void loadGivenMapFromDevice(int mapId) throws NotConnectedException {
        // Sets a one-shot id that the next buildRequest uses and then clears, so later loads fall
        // back to uiState's load map.
        loadIgnitionMapHandler.withMapId(mapId);
        commandHandler.processAndSend(loadIgnitionMapHandler);
        readCurrentMapFromDevice();
    }

    @Override
    public void readCurrentMapFromDevice() throws NotConnectedException {
        // The map request goes first, then the vacuum curve in two chunks and the centrifugal
        // curve in three; the centrifugal handlers fill elements 0 to 5, 6 to 11 and 12 to 13 of
        // IgnitionMap's array.
        commandHandler.processAndSend(readMapHandler);
        commandHandler.processAndSend(readVacuumHandler0);
        commandHandler.processAndSend(readVacuumHandler1);
        commandHandler.processAndSend(readCentrifugalHandler0);
        commandHandler.processAndSend(readCentrifugalHandler1);
        commandHandler.processAndSend(readCentrifugalHandler2);
    }

    @Override
    public void refreshStatus() throws NotConnectedException {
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
        commandHandler.processAndSend(saveNumberOfCylinders);
    }

    @Override
    public void saveMapAs() throws NotConnectedException {
        // The map number is taken from uiState's save-map number at the time of the call.
        saveMapHandler.setMapNumber(uiState.getSaveMapNumber());
        // Curve chunks go out before the save command, so the save comes after the current vacuum
        // and centrifugal data; if any chunk throws, SAVE_MAP is not sent.
        saveCentrifugalAndVacuum();
        commandHandler.processAndSend(saveMapHandler);
    }

    @Override
    public void refreshMaintenanceStatus() throws NotConnectedException {
        // Three reads in sequence; the device-type reply is stored as the vacuum sensor type and
        // the firmware reply as a version string, both in MaintenanceStatus.
        commandHandler.processAndSend(readMaintenanceStatusHandler);
        commandHandler.processAndSend(readDeviceTypeHandler);
        commandHandler.processAndSend(readFirmwareVersionHandler);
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
        // The command toggles, and this method keeps no flag of the current mode.
        commandHandler.processAndSend(toggleTestMode);
    }

    @Override
    public void setDeviceType() throws NotConnectedException {
        commandHandler.processAndSend(setDeviceType);
    }

    @Override
    public void saveCentrifugalAndVacuum() throws NotConnectedException {
        // Centrifugal chunks 0, 1 and 2, then vacuum chunks 0 and 1; each request starts with its
        // chunk index, and each reply byte is checked with assertSuccess.
        commandHandler.processAndSend(changeCentrifugalData0);
        commandHandler.processAndSend(changeCentrifugalData1);
        commandHandler.processAndSend(changeCentrifugalData2);
        commandHandler.processAndSend(changeVacuumData0);
        commandHandler.processAndSend(changeVacuumData1);
    }
}
