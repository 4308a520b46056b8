/*
 * Requests centrifugal chunk 2 and keeps only the first two of its six values, storing them at
 * elements 12 and 13 of IgnitionMap's centrifugal array.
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
 * Reads the last 2 elements of centrifugal from device
 */
@Component
public class ReadCentrifugalHandler2 extends AbstractHandler {

    @Autowired
    private IgnitionMap ignitionMap;


    public ReadCentrifugalHandler2() {
        super(LowSpeedCommand.READ_CENTRIFUGAL, 6);
    }

    @Override
    public void buildRequest(Buffer buffer) {
        buffer.addUByte(2);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        // All six values are read from the reply, which matches the padded six-value block that
        // ChangeCentrifugalData2 sends.
        int[] newCentrifugal = response.getUArray(6);
        int[] currentCentrifugal = ignitionMap.getCentrifugal();
        // Only two entries are kept, so reply indices 2 to 5 are ignored. The array needs at least
        // 14 elements.
        for(int i=0;i<2;i++) {
            currentCentrifugal[i+12] = newCentrifugal[i];
        }
    }
}
