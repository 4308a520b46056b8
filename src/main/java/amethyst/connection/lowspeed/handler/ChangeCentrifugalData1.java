/*
 * Second of three centrifugal upload chunks: index 1 followed by elements 6 to 11, answered by one
 * status byte that assertSuccess checks.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.domain.IgnitionMap;
import amethyst.utils.Buffer;
import amethyst.utils.ReadBuffer;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Sends second 6 elements of centrifugal to device
 */
@Component
public class ChangeCentrifugalData1  extends AbstractHandler {

    @Autowired
    private IgnitionMap map;

    public ChangeCentrifugalData1() {
        super(LowSpeedCommand.CHANGE_CENTRIFUGAL_DATA, 1);
    }

    @Override
    public void buildRequest(Buffer b) {
        // Chunk index 1 selects the second slice.
        b.addByte(1);
        // End index 12 is exclusive, so this sends elements 6 to 11; an array shorter than 6
        // throws.
        b.addUbytes(Arrays.copyOfRange(map.getCentrifugal(), 6, 12));
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        assertSuccess(response.getUByte());
    }
}
