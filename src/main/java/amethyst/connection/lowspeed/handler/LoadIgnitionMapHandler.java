/*
 * Asks the device to load a map by number and copies the returned header (map number, offset,
 * advance max, dwell, RPM limit) into the shared IgnitionMap. The requested number comes from the
 * one-shot id set by withMapId, or else from uiState's load map.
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
 * Load ignition map from device
 * If a map id is passed to withMapId, that map is loaded once
 * otherwise the map from uiState->loadMap is loaded
 */
@Component
public class LoadIgnitionMapHandler extends AbstractHandler {

    @Autowired
    private IgnitionMap ignitionMap;
    @Autowired
    private UiState uiState;

    /**
     * Null means no override; withMapId sets it and buildRequest clears it once used.
     */
    private Integer mapId;

    public LoadIgnitionMapHandler() {
        // 6 equals the reply bytes that handleResponse reads: four single bytes plus the two-byte
        // RPM limit.
        super(LowSpeedCommand.LOAD_MAP, 6);
    }

    @Override
    public void buildRequest(Buffer b) {
        if (mapId != null) {
            b.addUByte(mapId);
            // Cleared right after use, so the next request made without withMapId falls back to
            // uiState's load map.
            mapId = null;
        } else {
            b.addUByte(uiState.getLoadMap());
        }
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        // The map number reported in the reply is stored, not the requested one.
        int mapId = response.getUByte();
        // Offset is the only field read as signed.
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

    public void withMapId(Integer mapId) {
        this.mapId = mapId;
    }
}
