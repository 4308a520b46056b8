/*
 * Fetches the second part of the vacuum table. It uses the same command as ReadVacuumHandler0 with
 * part index 1, and copies the reply's two values into positions 6 and 7 of the IgnitionMap vacuum
 * array.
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
public class ReadVacuumHandler1 extends AbstractHandler {

    @Autowired
    private IgnitionMap ignitionMap;

    public ReadVacuumHandler1() {
        super(LowSpeedCommand.READ_VACUUM, 6);
    }

    @Override
    public void buildRequest(Buffer buffer) {
        buffer.addUByte(1);
    }

    @Override
    public void handleResponse(ReadBuffer response) {

        int[] newVacuum = response.getArray(2);
        int[] currentVacuum = ignitionMap.getVacuum();

        for (int i = 0; i < 2; i++) {
            // The +6 offset places these values after the six entries from part 0. The vacuum
            // array needs at least eight elements, or this line throws
            // ArrayIndexOutOfBoundsException.
            currentVacuum[i + 6] = newVacuum[i];
        }
    }
}
