/*
 * Sends the cylinder count from Configuration as one unsigned byte and checks the single-byte
 * reply with assertSuccess. It is the write counterpart of ReadNumberOfCylindersHandler.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.domain.Configuration;
import amethyst.utils.Buffer;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SaveNumberOfCylinders extends AbstractHandler {

    @Autowired
    private Configuration configuration;

    public SaveNumberOfCylinders() {
        super(LowSpeedCommand.SAVE_NUMBER_OF_CYLINDERS, 1);
    }

    @Override
    public void buildRequest(Buffer buffer) {
        // The count is read when the request is built, so Configuration must be updated before
        // this handler runs.
        buffer.addUByte(configuration.getCylindersCount());
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        assertSuccess(response.getUByte());
    }
}
