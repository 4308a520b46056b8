/*
 * Fetches the first part of the vacuum table. The request carries part index 0, and the reply's
 * six values go into positions 0 to 5 of the IgnitionMap vacuum array.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.domain.IgnitionMap;
import amethyst.utils.Buffer;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReadVacuumHandler0 extends AbstractHandler {

    @Autowired
    private IgnitionMap ignitionMap;

    public ReadVacuumHandler0() {
        super(LowSpeedCommand.READ_VACUUM, 6);
    }

    @Override
    public void buildRequest(Buffer buffer) {
        buffer.addUByte(0);
    }

    @Override
    public void handleResponse(ReadBuffer response) {

        // The values are written into the array that getVacuum returns instead of replacing it.
        // Positions 6 and 7 are filled by ReadVacuumHandler1.
        int[] newVacuum = response.getArray(6);
        int[] currentVacuum = ignitionMap.getVacuum();

        for (int i = 0; i < 6; i++) {
            currentVacuum[i] = newVacuum[i];
        }
    }
}
