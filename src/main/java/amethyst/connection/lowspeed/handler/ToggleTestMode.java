/*
 * Sends the test mode toggle command without overriding buildRequest, and checks the one-byte
 * reply with assertSuccess.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.utils.ReadBuffer;

import org.springframework.stereotype.Component;

@Component
public class ToggleTestMode extends AbstractHandler {
    public ToggleTestMode() {
        super(LowSpeedCommand.TOGGLE_TEST_MODE, 1);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        assertSuccess(response.getUByte());
    }
}
