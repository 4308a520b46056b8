/*
 * Reads the cylinder count reply as one unsigned byte, from 0 to 255, and stores it on the shared
 * Configuration bean.
 */
package amethyst.connection.lowspeed.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.domain.Configuration;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReadNumberOfCylindersHandler extends AbstractHandler{

    @Autowired
    private Configuration configuration;

    public ReadNumberOfCylindersHandler() {
        super(LowSpeedCommand.READ_NUMBER_OF_CYLINDERS, 1);
    }

    @Override
    public void handleResponse(ReadBuffer response) {
        // The value is not checked, so whatever the device sends becomes the configured count.
        configuration.setCylinders(response.getUByte());
    }
}
