/*
 * Decodes an ignition map reply into the injected IgnitionMap bean, reading its fields in a fixed
 * wire order and storing each one through a setter.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.domain.IgnitionMap;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReadMapHandler extends AbstractHandler{

    @Autowired
    private IgnitionMap ignitionMap;

    public ReadMapHandler() {
        super(LowSpeedCommand.READ_IGNITION_MAP, 6);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        int mapId = response.getUByte();
        // Only the offset is read signed, so it can be negative: a byte 0xFE gives -2. The other
        // single-byte fields range from 0 to 255.
        int advanceOffset = response.getByte();
        int advanceMax = response.getUByte();
        int advanceDwell = response.getUByte();
        int rpmLimit = response.getUShort();

        ignitionMap.setMapNumber(mapId);
        ignitionMap.setOffset(advanceOffset);
        ignitionMap.setAdvanceMax(advanceMax);
        ignitionMap.setDwell(advanceDwell);
        ignitionMap.setRpmLimit(rpmLimit);
    }
}
