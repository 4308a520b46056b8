/*
 * Writes the trigger edge setting from Configuration to the device and checks the single-byte
 * reply with assertSuccess.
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
public class SaveTriggerEdge extends AbstractHandler{

    @Autowired
    private Configuration configuration;

    public SaveTriggerEdge() {
        super(LowSpeedCommand.SET_TRIGGER_EDGE, 1);
    }

    @Override
    public void buildRequest(Buffer buffer) {
        // Rising is sent as 1 and not rising as 0. ReadTriggerEdgeHandler decodes the same coding,
        // though it treats any value other than 1 as not rising.
        buffer.addUByte(configuration.isTriggerEdgeRising() ? 1 : 0);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        assertSuccess(response.getUByte());
    }
}
