/*
 * Reads the immobiliser state as one unsigned byte, converts it with ImmobiliserStatus.valueOf and
 * stores it in Configuration. It runs when LowSpeedAmethystService.refreshImmobiliserStatus is
 * called.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.domain.Configuration;
import amethyst.domain.ImmobiliserStatus;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReadImmobiliserStatusHandler extends AbstractHandler {
    @Autowired
    private Configuration configuration;

    public ReadImmobiliserStatusHandler() {
        super(LowSpeedCommand.READ_IMMOBILISER_STATUS, 1);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        // The reply byte is the only data, and ImmobiliserStatus does the mapping from byte to
        // status.
        configuration.setImmobiliserStatus(ImmobiliserStatus.valueOf(response.getUByte()));
    }
}
