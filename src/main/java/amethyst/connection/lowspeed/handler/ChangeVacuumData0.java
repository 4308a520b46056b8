/*
 * First of two CHANGE_VACUUM_DATA requests that carry vacuum elements 0 to 11. It writes chunk
 * index 0 followed by elements 0 to 5 and gets back one status byte, which assertSuccess checks.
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
 * Sends first 6 elements of vacuum to device
 */
@Component
public class ChangeVacuumData0 extends AbstractHandler {

    @Autowired
    private IgnitionMap map;


    public ChangeVacuumData0() {
        super(LowSpeedCommand.CHANGE_VACUUM_DATA, 1);
    }

    @Override
    public void buildRequest(Buffer b) {
        // The chunk index selects which six-value slice follows.
        b.addByte(0);
        // copyOfRange pads with zeros if the vacuum array is shorter than 6.
        b.addUbytes(Arrays.copyOfRange(map.getVacuum(), 0, 6));
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        assertSuccess(response.getUByte());
    }
}
