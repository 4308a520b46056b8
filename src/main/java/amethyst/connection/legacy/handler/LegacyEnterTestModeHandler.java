/*
 * Sends a bare command with no request payload, then checks that the two-byte reply echoes the
 * command and reports success.
 */
package amethyst.connection.legacy.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.legacy.LegacyCommand;
import amethyst.utils.ReadBuffer;

import org.springframework.stereotype.Component;

@Component
public class LegacyEnterTestModeHandler extends AbstractHandler {

    public LegacyEnterTestModeHandler() {
        // The 2 matches the two reply bytes read below.
        super(LegacyCommand.RESET_HIGH_TEMPERATURE, 2);
    }

    @Override
    public void handleResponse(ReadBuffer buffer) {
        verifyCommand(buffer.getUByte());
        assertSuccess(buffer.getUByte());
    }
}
