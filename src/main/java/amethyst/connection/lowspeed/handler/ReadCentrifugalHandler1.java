/*
 * Requests centrifugal chunk 1 and stores its six values at elements 6 to 11 of IgnitionMap's
 * centrifugal array, between the slices written by handlers 0 and 2.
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
 * Reads second 6 elements of centrifugal from device
 */
@Component
public class ReadCentrifugalHandler1 extends AbstractHandler {

    @Autowired
    private IgnitionMap ignitionMap;

    public ReadCentrifugalHandler1() {
        super(LowSpeedCommand.READ_CENTRIFUGAL, 6);
    }

    @Override
    public void buildRequest(Buffer buffer) {
        buffer.addUByte(1);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        int[] newCentrifugal = response.getUArray(6);
        int[] currentCentrifugal = ignitionMap.getCentrifugal();
        for (int i = 0; i < 6; i++) {
            // The offset of 6 shifts each reply index up by six; for example, reply value 3 lands
            // in element 9. The array needs at least 12 elements.
            currentCentrifugal[i + 6] = newCentrifugal[i];
        }
    }
}
