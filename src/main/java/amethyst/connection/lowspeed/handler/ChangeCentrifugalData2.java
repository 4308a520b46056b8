/*
 * Last centrifugal upload chunk: index 2 followed by a six-value block whose first two entries are
 * elements 12 and 13 and whose other four are zero. This keeps the block at six values, the same
 * as chunks 0 and 1.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.domain.IgnitionMap;
import amethyst.utils.Buffer;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Sends the last 2 elements of centrifugal to device, padded to 6 values
 */
@Component
public class ChangeCentrifugalData2  extends AbstractHandler {

    @Autowired
    private IgnitionMap map;

    public ChangeCentrifugalData2() {
        super(LowSpeedCommand.CHANGE_CENTRIFUGAL_DATA, 1);
    }

    @Override
    public void buildRequest(Buffer b) {
        b.addByte(2);
        // A new int array starts all zero, so slots 2 to 5 go out as 0.
        int[] centrifugal = new int[6];
        // Needs a centrifugal array of at least 14 elements, or this throws
        // ArrayIndexOutOfBoundsException.
        centrifugal[0] = map.getCentrifugal()[12];
        centrifugal[1] = map.getCentrifugal()[13];

        b.addUbytes(centrifugal);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        assertSuccess(response.getUByte());
    }
}
