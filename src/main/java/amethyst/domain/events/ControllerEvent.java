/*
 * Commands that drive an AmethystService through a fixed series of device calls and then publish
 * event constants on an EventBus so listeners can re-read the changed data. Each constant
 * overrides execute with its own sequence. Publishing happens only after the service calls before
 * it return. If any call throws NotConnectedException, the events after it are never published, so
 * listeners see no update for a failed step. Several commands publish ModelEvent.REFRESH before
 * any service call.
 */
package amethyst.domain.events;

import amethyst.connection.common.AmethystService;
import amethyst.exception.NotConnectedException;
import amethyst.utils.bus.EventBus;

public enum ControllerEvent {

    /**
     * Reads the chosen map from the device, then tells map listeners to reload it.
     */
    LOAD_MAP_FROM_DEVICE {
        @Override
        public void execute(AmethystService amethystService, EventBus bus) throws NotConnectedException {
            amethystService.loadGivenMapFromDevice();
            publish(bus, MapModelEvent.UPDATED);
        }
    },

    /**
     * Refresh is published both before the save steps and again after the map update. The
     * save-number change runs first, so saveMapAs and saveCylinders act on the newly selected map.
     */
    SAVE_MAP_AS {
        @Override
        public void execute(AmethystService amethystService, EventBus bus) throws NotConnectedException {
            publish(bus, ModelEvent.REFRESH);
            amethystService.changeCurrentMapWithGivenSaveNumber();
            amethystService.saveMapAs();
            amethystService.saveCylinders();
            publish(bus, MapModelEvent.UPDATED);
            publish(bus, ModelEvent.REFRESH);
        }
    },

    /**
     * Refresh is published before the device writes in apply, and RPM listeners are notified only
     * after all four writes finish.
     */
    APPLY_UI {
        @Override
        public void execute(AmethystService amethystService, EventBus bus) throws NotConnectedException {
            publish(bus, ModelEvent.REFRESH);
            apply(amethystService, bus);
            publish(bus, RPMModelEvent.UPDATED);
        }
    },

    SAVE_TRIGGER_EDGE {
        @Override
        public void execute(AmethystService amethystService, EventBus bus) throws NotConnectedException {
            publish(bus, ModelEvent.REFRESH);
            amethystService.saveTriggerEdge();
        }
    },

    /**
     * Every device read runs before any event is published, so listeners receiving CONNECTED or
     * any UPDATED event see fully refreshed state. CONNECTED goes out after the map, status,
     * configuration and maintenance events but before the trigger edge event.
     */
    DEVICE_CONNECTED {
        @Override
        public void execute(AmethystService amethystService, EventBus bus) throws NotConnectedException {
            amethystService.refreshCylinders();
            amethystService.refreshImmobiliserStatus();
            amethystService.readTriggerEdgeStatus();
            amethystService.refreshMaintenanceStatus();
            amethystService.readCurrentMapFromDevice();
            amethystService.readTriggerEdgeStatus();
            amethystService.refreshMaintenanceStatus();
            amethystService.refreshStatus();

            publish(bus, MapModelEvent.UPDATED);
            publish(bus, StatusModelEvent.UPDATED);
            publish(bus, ConfigurationEvent.UPDATED);
            publish(bus, MaintenanceStatusEvent.UPDATED);
            publish(bus, ConnectionStateChangedEvent.CONNECTED);
            publish(bus, TriggerEdgeEvent.UPDATED);
        }
    },

    /**
     * Needs no device access, so this is the only command whose execute declares no
     * NotConnectedException.
     */
    DEVICE_DISCONNECTED {
        @Override
        public void execute(AmethystService amethystService, EventBus bus) {
            publish(bus, ConnectionStateChangedEvent.DISCONNECTED);
        }
    },

    UPDATE_MODEL {
        @Override
        public void execute(AmethystService amethystService, EventBus bus) {
            publish(bus, ModelEvent.REFRESH);
        }
    },

    ENTER_TEST_MODE {
        @Override
        public void execute(AmethystService amethystService, EventBus bus) throws NotConnectedException {
            amethystService.enterTestMode();
            publish(bus, MaintenanceStatusEvent.UPDATED);
        }
    },

    SET_DEVICE_TYPE {
        @Override
        public void execute(AmethystService amethystService, EventBus bus) throws NotConnectedException {
            amethystService.setDeviceType();
            publish(bus, MaintenanceStatusEvent.UPDATED);
        }
    };

    /**
     * The write sequence used by APPLY_UI: select the map by load number, then push cylinders,
     * immobiliser status and centrifugal/vacuum settings in that order.
     */
    private static void apply(AmethystService amethystService, EventBus bus) throws NotConnectedException {
        amethystService.changeCurrentMapWithGivenLoadNumber();
        amethystService.saveCylinders();
        amethystService.saveImmobiliserStatus();
        amethystService.saveCentrifugalAndVacuum();
    }

    public abstract void execute(AmethystService amethystService, EventBus bus) throws NotConnectedException;

    /**
     * Generic so that any event type, such as any of the enums above, can be passed straight to
     * the bus.
     */
    private static <T> void publish(EventBus bus, T event) {
        bus.publish(event);
    }
}
