/*
 * Reads the immobiliser state from the device and stores it in the shared Configuration bean,
 * where the save handler later reads it back.
 */
package amethyst.connection.legacy.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.legacy.LegacyCommand;
import amethyst.domain.Configuration;
import amethyst.domain.ImmobiliserStatus;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LegacyReadImmobiliserStatusHandler extends AbstractHandler {

    @Autowired
    private Configuration configuration;

    public LegacyReadImmobiliserStatusHandler() {
        super(LegacyCommand.READ_IMMOBILISER, 2);
    }

    @Override
    public void handleResponse(ReadBuffer buffer) {
        verifyCommand(buffer.getUByte());
        // The reply's second byte is a code mapped to ImmobiliserStatus, and saving sends it back
        // via getCode.
        configuration.setImmobiliserStatus(ImmobiliserStatus.valueOf(buffer.getUByte()));
    }
}
