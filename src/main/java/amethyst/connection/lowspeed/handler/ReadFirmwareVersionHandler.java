/*
 * Reads a three-byte firmware version and stores it in MaintenanceStatus as text of the form
 * major-minor-debug.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.domain.MaintenanceStatus;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Reads the firmware version from device
 */
@Component
public class ReadFirmwareVersionHandler extends AbstractHandler {

    @Autowired
    private MaintenanceStatus maintenanceStatus;

    public ReadFirmwareVersionHandler() {
        // 3 matches the three single bytes read below.
        super(LowSpeedCommand.READ_FIRMWARE_VERSION, 3);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        short major = response.getUByte();
        short minor = response.getUByte();
        short debug = response.getUByte();
        // Example: reply bytes 2, 10 and 0 give the string 2-10-0, with each part an unpadded
        // decimal.
        maintenanceStatus.setVersion(String.format("%d-%d-%d", major, minor, debug));
    }
}
