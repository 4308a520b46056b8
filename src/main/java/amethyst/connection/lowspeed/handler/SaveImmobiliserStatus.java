/*
 * Sends the configured immobiliser status to the device as one unsigned byte holding its code,
 * then checks the single-byte reply with assertSuccess.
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
public class SaveImmobiliserStatus extends AbstractHandler{

    @Autowired
    private Configuration configuration;

    public SaveImmobiliserStatus() {
        super(LowSpeedCommand.SAVE_IMMOBILISER_STATUS, 1);
    }

    @Override
    public void buildRequest(Buffer buffer) {
        // Configuration must hold a non-null immobiliser status when the request is built, or
        // calling getCode throws NullPointerException.
        buffer.addUByte(configuration.getImmobiliserStatus().getCode());
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        assertSuccess(response.getUByte());
    }
}
