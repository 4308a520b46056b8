/*
 * Reads the device's maintenance details (version text, vacuum sensor type, temperatures and
 * counters) into the shared MaintenanceStatus bean.
 */
package amethyst.connection.legacy.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.legacy.LegacyCommand;
import amethyst.domain.MaintenanceStatus;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LegacyReadMaintenanceStatusHandler extends AbstractHandler {

    @Autowired
    private MaintenanceStatus maintenanceStatus;

    public LegacyReadMaintenanceStatusHandler() {
        // 42 equals the reply bytes read: command 1, version 32, three single bytes, and three
        // unsigned shorts of 2 bytes each.
        super(LegacyCommand.READ_MAINTENANCE_STATUS, 42);
    }

    @Override
    public void handleResponse(ReadBuffer buffer) {
        verifyCommand(buffer.getUByte());
        // Version is a fixed 32-byte string field, and the fields after it sit at fixed offsets,
        // so its width must not change.
        maintenanceStatus.setVersion(buffer.getString(32));
        maintenanceStatus.setVacuumSensorType(buffer.getUByte());
        maintenanceStatus.setCurrentTemp(buffer.getUByte());
        maintenanceStatus.setHighestTemp(buffer.getUByte());
        maintenanceStatus.setUpTime(buffer.getUShort());
        maintenanceStatus.setNumberOfCycles(buffer.getUShort());
        maintenanceStatus.setBootCycles(buffer.getUShort());
    }
}
