/*
 * Pushes the edited ignition map to the device as the chosen current map, then checks that the
 * reply echoes the command and reports success.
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
public class LegacyChangeCurrentMap extends AbstractHandler {

    @Autowired
    private IgnitionMap map;

    @Autowired
    private UiState uiState;

    public LegacyChangeCurrentMap() {
        super(LegacyCommand.CHANGE_CURRENT_MAP, 2);
    }

    @Override
    public void buildRequest(Buffer b) {
        // The target map number comes from the UI state, not from the map's own number. The fields
        // after it follow the same order in which the load map reply is parsed.
        b.addUByte(uiState.getTargetMap());
        b.addByte(map.getOffset());
        b.addUbytes(map.getCentrifugal());
        b.addUbytes(map.getVacuum());
        b.addUByte(map.getAdvanceMax());
        b.addUByte(map.getDwell());
        b.addUShort(map.getRpmLimit());
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        verifyCommand(response.getUByte());
        assertSuccess(response.getUByte());
    }
}
