/*
 * Reads the device's active ignition map into the shared IgnitionMap bean, field by field in wire
 * order.
 */
package amethyst.connection.legacy.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.legacy.LegacyCommand;
import amethyst.domain.IgnitionMap;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LegacyReadIgnitionMapHandler extends AbstractHandler {

    @Autowired
    IgnitionMap map;

    public LegacyReadIgnitionMapHandler() {
        // 28 equals the reply bytes read: 1+1+14+8+1+1+2. Unlike the load handler, no command echo
        // is read first, so the map number is the first byte.
        super(LegacyCommand.READ_IGNITION_MAP, 28);
    }

    @Override
    public void handleResponse(ReadBuffer buffer) {
        map.setMapNumber(buffer.getUByte());
        map.setOffset(buffer.getByte());
        map.setCentrifugal(buffer.getUArray(14));
        map.setVacuum(buffer.getArray(8));
        map.setAdvanceMax(buffer.getUByte());
        map.setDwell(buffer.getUByte());
        map.setRpmLimit(buffer.getUShort());
    }
}
