/*
 * Loads a stored ignition map from the device into the shared IgnitionMap bean, choosing the map
 * from a one-shot id or from the UI state's selection.
 */
package amethyst.connection.legacy.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.legacy.LegacyCommand;
import amethyst.domain.IgnitionMap;
import amethyst.domain.UiState;
import amethyst.utils.Buffer;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LegacyLoadIgnitionMapHandler extends AbstractHandler {

    @Autowired
    private IgnitionMap map;

    @Autowired
    private UiState uiState;

    /**
     * One-shot override: it is cleared once a request is built, so the next load falls back to the
     * UI state's selection.
     */
    private Integer mapId;

    public LegacyLoadIgnitionMapHandler() {
        // 29 equals the reply bytes read below: 1+1+1+14+8+1+1+2.
        super(LegacyCommand.LOAD_MAP, 29);
    }

    @Override
    public void buildRequest(Buffer b) {
        if (mapId != null) {
            b.addUByte(mapId);
            mapId = null;
        } else {
            b.addUByte(uiState.getLoadMap());
        }
    }

    @Override
    public void handleResponse(ReadBuffer buffer) {
        verifyCommand(buffer.getUByte());
        map.setMapNumber(buffer.getUByte());
        map.setOffset(buffer.getByte());
        map.setCentrifugal(buffer.getUArray(14));
        // Vacuum values are read signed, while centrifugal values are read unsigned.
        map.setVacuum(buffer.getArray(8));
        map.setAdvanceMax(buffer.getUByte());
        map.setDwell(buffer.getUByte());
        map.setRpmLimit(buffer.getUShort());
    }

    public void withMapId(Integer mapId) {
        this.mapId = mapId;
    }
}
