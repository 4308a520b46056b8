/*
 * Writes the cylinder count from the shared Configuration bean to the device, then checks that the
 * reply echoes the command and reports success.
 */
package amethyst.connection.legacy.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.legacy.LegacyCommand;
import amethyst.domain.Configuration;
import amethyst.utils.Buffer;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LegacySaveNumberOfCylindersHandler extends AbstractHandler {

    @Autowired
    private Configuration configuration;

    public LegacySaveNumberOfCylindersHandler() {
        super(LegacyCommand.SAVE_NUMBER_OF_CYLINDERS, 2);
    }

    @Override
    public void buildRequest(Buffer buffer) {
        // Sent as one unsigned byte, the same width the read handler parses, so the count is
        // expected to fit in 0 to 255.
        buffer.addUByte(configuration.getCylindersCount());
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        verifyCommand(response.getUByte());
        assertSuccess(response.getUByte());
    }
}
