/*
 * Writes the immobiliser status held in the shared Configuration bean to the device, then checks
 * that the reply echoes the command and reports success.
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
public class LegacySaveImmobiliserStatusHandler extends AbstractHandler {

    @Autowired
    private Configuration configuration;

    public LegacySaveImmobiliserStatusHandler() {
        super(LegacyCommand.SAVE_IMMOBILISER_STATUS, 2);
    }

    @Override
    public void buildRequest(Buffer buffer) {
        // Configuration must already hold a status, such as one loaded by the read handler, before
        // this request is built.
        buffer.addUByte(configuration.getImmobiliserStatus().getCode());
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        verifyCommand(response.getUByte());
        assertSuccess(response.getUByte());
    }
}
