/*
 * Detects the protocol by sending a device-type read through CommandHandler and treating a device
 * type from 0 to 3 as low speed.
 */
package amethyst.connection.common;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.exception.NotConnectedException;
import amethyst.utils.Buffer;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IsLowSpeedProtocol {

    @Autowired
    CommandHandler commandHandler;

    /**
     * Written by the handler during the synchronized exchange and read afterwards by isLowSpeed.
     */
    private volatile boolean isLowSpeed;

    public boolean isLowSpeed() throws NotConnectedException {
        commandHandler.processAndSend(new LowSpeedProtocolHandler());
        // If parsing raised StreamException, CommandHandler swallows it and this returns the
        // previous value, which is false before any successful read.
        return isLowSpeed;
    }

    private class LowSpeedProtocolHandler extends AbstractHandler {
        public LowSpeedProtocolHandler() {
            super(LowSpeedCommand.READ_DEVICE_TYPE, 1);
        }

        @Override
        public void buildRequest(Buffer buffer) {

        }

        @Override
        public void handleResponse(ReadBuffer response) {
            short deviceType = response.getUByte();
            // For example, type 2 gives true and type 4 gives false.
            isLowSpeed = deviceType >= 0 && deviceType < 4;
        }
    }
}
