/*
 * Decodes a maintenance status reply into the shared MaintenanceStatus bean. handleResponse reads
 * five unsigned fields in wire order and copies each one into the injected object, so any code
 * holding the same bean sees the latest values.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.domain.MaintenanceStatus;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReadMaintenanceStatusHandler extends AbstractHandler{

    @Autowired
    private MaintenanceStatus maintenanceStatus;

    public ReadMaintenanceStatusHandler() {
        super(LowSpeedCommand.READ_MAINTENANCE_STATUS, 8);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        int temp = response.getUByte();
        int voltage = response.getUByte();
        // The wire order is uptime, cycles, then starts. Starts goes to setBootCycles and cycles
        // goes to setNumberOfCycles, so reordering these reads would swap the two values.
        int uptime = response.getUShort();
        int cycles = response.getUShort();
        int starts = response.getUShort();

        maintenanceStatus.setCurrentTemp(temp);
        maintenanceStatus.setVoltage(voltage);
        maintenanceStatus.setUpTime(uptime);
        maintenanceStatus.setBootCycles(starts);
        maintenanceStatus.setNumberOfCycles(cycles);
    }
}
