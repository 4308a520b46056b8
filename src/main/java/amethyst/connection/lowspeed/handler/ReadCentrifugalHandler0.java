/*
 * Requests chunk 0 of the centrifugal curve and copies the six returned values into elements 0 to
 * 5 of IgnitionMap's centrifugal array, leaving the other elements untouched. Handlers 1 and 2
 * fill elements 6 to 11 and 12 to 13.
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
 * Reads first 6 elements of centrifugal from device
 */
@Component
public class ReadCentrifugalHandler0 extends AbstractHandler {

    @Autowired
    private IgnitionMap ignitionMap;

    public ReadCentrifugalHandler0() {
        super(LowSpeedCommand.READ_CENTRIFUGAL, 6);
    }

    @Override
    public void buildRequest(Buffer buffer) {
        // The chunk index selects the slice the device returns.
        buffer.addUByte(0);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        int[] newCentrifugal = response.getUArray(6);
        // Written in place into the array the getter returns, which must hold at least 6 elements.
        int[] currentCentrifugal = ignitionMap.getCentrifugal();
        for (int i = 0; i < 6; i++) {
            currentCentrifugal[i] = newCentrifugal[i];
        }
    }
}
