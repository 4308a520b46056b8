/*
 * Reads which trigger edge the device uses and stores it as a rising or falling flag in the shared
 * Configuration bean.
 */
package amethyst.connection.legacy.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.legacy.LegacyCommand;
import amethyst.domain.Configuration;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LegacyReadTriggerEdgeHandler extends AbstractHandler {

    private static final int RISING_EDGE = 0b1;

    @Autowired
    private Configuration configuration;

    public LegacyReadTriggerEdgeHandler() {
        super(LegacyCommand.READ_TRIGGER_EDGE, 2);
    }

    @Override
    public void handleResponse(ReadBuffer buffer) {
        verifyCommand(buffer.getUByte());
        // Only a byte equal to 1 means rising. 0 or any other value is stored as falling, matching
        // the 1 or 0 that the save handler writes.
        configuration.setTriggerEdgeIsRising(buffer.getUByte() == RISING_EDGE);
    }
}
