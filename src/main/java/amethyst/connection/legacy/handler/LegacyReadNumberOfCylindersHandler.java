/*
 * Reads the configured cylinder count from the device into the shared Configuration bean.
 */
package amethyst.connection.legacy.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.legacy.LegacyCommand;
import amethyst.domain.Configuration;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LegacyReadNumberOfCylindersHandler extends AbstractHandler {

    @Autowired
    private Configuration configuration;

    public LegacyReadNumberOfCylindersHandler() {
        super(LegacyCommand.READ_NUMBER_OF_CYLINDERS, 2);
    }

    @Override
    public void handleResponse(ReadBuffer buffer) {
        verifyCommand(buffer.getUByte());
        // The count is a single unsigned byte after the command echo, so values run from 0 to 255.
        configuration.setCylinders(buffer.getUByte());
    }
}
