/*
 * Reads the trigger edge setting as one byte and records on Configuration whether the edge is
 * rising.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.domain.Configuration;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReadTriggerEdgeHandler extends AbstractHandler{

    @Autowired
    private Configuration configuration;

    public ReadTriggerEdgeHandler() {
        super(LowSpeedCommand.READ_TRIGGER_EDGE, 1);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        int triggerEdge = response.getUByte();
        // Only the value 1 means rising. A value of 0, or any other value such as 2, is stored as
        // not rising.
        configuration.setTriggerEdgeIsRising(triggerEdge == 1);
    }
}
