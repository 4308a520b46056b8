/*
 * Tells the device to save a map by number, then checks that the reply echoes the command and
 * reports success.
 */
package amethyst.connection.legacy.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.legacy.LegacyCommand;
import amethyst.utils.Buffer;
import amethyst.utils.ReadBuffer;

import org.springframework.stereotype.Component;

@Component
public class LegacySaveMapHandler extends AbstractHandler {

    /**
     * Defaults to 0 and keeps its value between requests, so set it with setMapNumber before each
     * save.
     */
    private int mapNumber;

    public LegacySaveMapHandler() {
        super(LegacyCommand.SAVE_MAP, 2);
    }

    public void setMapNumber(int mapNumber) {
        this.mapNumber = mapNumber;
    }

    @Override
    public void buildRequest(Buffer buffer) {
        buffer.addUByte(mapNumber);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        verifyCommand(response.getUByte());
        assertSuccess(response.getUByte());
    }
}
