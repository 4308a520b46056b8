/*
 * Second vacuum upload chunk: index 1 followed by elements 6 to 11. It is sent after
 * ChangeVacuumData0 in saveCentrifugalAndVacuum, and one status byte comes back.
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
 * Sends second 6 elements of vacuum to device
 */
@Component
public class ChangeVacuumData1 extends AbstractHandler {

    @Autowired
    private IgnitionMap map;


    public ChangeVacuumData1() {
        super(LowSpeedCommand.CHANGE_VACUUM_DATA, 1);
    }

    @Override
    public void buildRequest(Buffer b) {
        b.addByte(1);
        // End index 12 is exclusive, so this sends elements 6 to 11. A vacuum array of exactly 6
        // elements gives six zeros, and one shorter than 6 throws.
        b.addUbytes(Arrays.copyOfRange(map.getVacuum(), 6, 12));
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        assertSuccess(response.getUByte());
    }
}
