/*
 * Reads one byte for READ_DEVICE_TYPE and stores it in MaintenanceStatus as the vacuum sensor
 * type. buildRequest is not overridden, so the request is the one AbstractHandler builds.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.domain.MaintenanceStatus;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Reads the device type from device and stores it as vacuum sensor type
 */
@Component
public class ReadDeviceTypeHandler extends AbstractHandler {

    @Autowired
    private MaintenanceStatus maintenanceStatus;

    public ReadDeviceTypeHandler() {
        super(LowSpeedCommand.READ_DEVICE_TYPE, 1);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        // Each call replaces any earlier type in MaintenanceStatus.
        maintenanceStatus.setVacuumSensorType(response.getByte());
    }
}
