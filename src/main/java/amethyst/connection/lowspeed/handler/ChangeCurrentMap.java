/*
 * Sends CHANGE_CURRENT_MAP with the map number from uiState's target map and the header values of
 * the in-memory IgnitionMap, then checks the single reply byte.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.domain.IgnitionMap;
import amethyst.domain.UiState;
import amethyst.utils.Buffer;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Change current map
 * Use loadIgnitionMapHandler and readMapHandler to read map from device
 */
@Component
public class ChangeCurrentMap extends AbstractHandler {

    @Autowired
    private IgnitionMap map;
    @Autowired
    private UiState uiState;

    public ChangeCurrentMap() {
        super(LowSpeedCommand.CHANGE_CURRENT_MAP, 1);
    }

    @Override
    public void buildRequest(Buffer b) {
        // The caller sets the target map beforehand; LowSpeedAmethystService copies either the
        // load-map or the save-map number into it.
        b.addUByte(uiState.getTargetMap());
        // Offset is written signed and the other fields unsigned. The field order and widths match
        // what LoadIgnitionMapHandler reads back: map number, offset, advance max, dwell, two-byte
        // RPM limit.
        b.addByte(map.getOffset());
        b.addUByte(map.getAdvanceMax());
        b.addUByte(map.getDwell());
        b.addUShort(map.getRpmLimit());
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        assertSuccess(response.getUByte());
    }
}
