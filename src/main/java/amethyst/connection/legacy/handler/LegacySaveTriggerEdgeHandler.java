/*
 * Writes the trigger edge setting from the shared Configuration bean to the device, then checks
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
public class LegacySaveTriggerEdgeHandler extends AbstractHandler {

    @Autowired
    private Configuration configuration;

    public LegacySaveTriggerEdgeHandler() {
        super(LegacyCommand.SET_TRIGGER_EDGE, 2);
    }

    @Override
    public void buildRequest(Buffer buffer) {
        // Rising is encoded as 1 and falling as 0, the values the read handler decodes by
        // comparing against 1.
        buffer.addUByte(configuration.isTriggerEdgeRising() ? 1 : 0);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        verifyCommand(response.getUByte());
        assertSuccess(response.getUByte());
    }
}
