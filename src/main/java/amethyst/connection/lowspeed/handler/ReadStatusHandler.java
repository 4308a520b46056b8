/*
 * Decodes the live status reply into the shared Status bean. The reply holds one packed byte for
 * map and mode, then speed, vacuum and four advance values, and each one is stored through a
 * setter.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.domain.Mode;
import amethyst.domain.Status;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReadStatusHandler extends AbstractHandler {

    @Autowired
    private Status status;

    public ReadStatusHandler() {
        super(LowSpeedCommand.READ_STATUS, 9);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        int currentMapAndMode = response.getUByte();
        // The first byte holds the map in its high nibble and the mode in its low nibble, so both
        // range from 0 to 15. For example, 0x23 gives map 2 and mode 3.
        int currentMap = currentMapAndMode >>> 4;
        int currentMode = currentMapAndMode & 0xf;
        Mode mode = Mode.valueOf(currentMode);
        int rpm = response.getUShort();
        short vacuum = response.getUByte();
        // The four advance values are read as signed bytes, so they can be negative, while vacuum
        // is read unsigned.
        byte advanceOffset = response.getByte();
        byte advanceCentrifugal = response.getByte();
        byte advanceVacuum = response.getByte();
        byte advanceTotal = response.getByte();

        status.setMapId(currentMap);
        status.setMode(mode);
        status.setRpm(rpm);
        status.setVacuum(vacuum);
        status.setAdvanceOffset(advanceOffset);
        status.setAdvanceCentrifugal(advanceCentrifugal);
        status.setAdvanceVacuum(advanceVacuum);
        status.setAdvanceTotal(advanceTotal);
    }
}
