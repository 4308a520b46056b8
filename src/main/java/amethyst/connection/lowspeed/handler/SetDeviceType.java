/*
 * Sends the vacuum sensor type held by MaintenanceStatus as a one-byte device type code. A failed
 * reply is shown to the user as an error dialog instead of the exception being passed on.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.domain.MaintenanceStatus;
import amethyst.domain.VacuumSensorType;
import amethyst.utils.Buffer;
import amethyst.utils.ReadBuffer;
import amethyst.utils.UIUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SetDeviceType extends AbstractHandler {

    @Autowired
    private MaintenanceStatus maintenanceStatus;

    public SetDeviceType() {
        super(LowSpeedCommand.SET_DEVICE_TYPE, 1);
    }

    @Override
    public void buildRequest(Buffer buffer) {
        VacuumSensorType sensorType = maintenanceStatus.getVacuumSensorType();
        // VACUUM_SENSOR maps to 0. Every other type, and a null type, maps to 1.
        if (sensorType == VacuumSensorType.VACUUM_SENSOR) {
            buffer.addUByte(0);
        }
        else {
            buffer.addUByte(1);
        }
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        try {
            assertSuccess(response.getUByte());
        } catch (Exception e) {
            UIUtil.showError("Unable to toggle device type", "Error");
        }
    }
}
