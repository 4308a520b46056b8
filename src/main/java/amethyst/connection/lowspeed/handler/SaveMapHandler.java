/*
 * Asks the device to save a map chosen by the caller. setMapNumber stores the number on this
 * instance, buildRequest sends it as one unsigned byte, and assertSuccess checks the reply byte.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.utils.Buffer;
import amethyst.utils.ReadBuffer;

import org.springframework.stereotype.Component;

@Component
public class SaveMapHandler extends AbstractHandler {

    /**
     * Starts at 0 and keeps its last value between requests, so callers set it before each save.
     */
    private int mapNumber;

    public SaveMapHandler() {
        super(LowSpeedCommand.SAVE_MAP, 2);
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
        assertSuccess(response.getUByte());
    }
}
