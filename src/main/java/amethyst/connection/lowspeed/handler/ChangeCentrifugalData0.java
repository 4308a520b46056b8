/*
 * First of three CHANGE_CENTRIFUGAL_DATA requests that together carry the 14-element centrifugal
 * curve. It writes chunk index 0 followed by elements 0 to 5 and expects a single status byte
 * back.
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
 * Sends first 6 elements of centrifugal to device
 */
@Component
public class ChangeCentrifugalData0 extends AbstractHandler {

    @Autowired
    private IgnitionMap map;

    public ChangeCentrifugalData0() {
        super(LowSpeedCommand.CHANGE_CENTRIFUGAL_DATA, 1);
    }

    @Override
    public void buildRequest(Buffer b) {
        // The chunk index tells the device which six-value slice follows.
        b.addUByte(0);
        // copyOfRange pads with zeros if the array is shorter than 6.
        b.addUbytes(Arrays.copyOfRange(map.getCentrifugal(), 0, 6));
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        // The reply holds only this byte, and assertSuccess judges it.
        assertSuccess(response.getUByte());
    }
}
