/*
 * Runs one request/response exchange with the device over USB for a given Handler. It checks the
 * connection, writes the command type and then the handler's payload into a reused buffer, sends
 * it, reads exactly the handler's declared response length and hands the bytes back to the
 * handler. The buffer and the last response are instance fields shared by every call, so
 * processAndSend is synchronized to keep exchanges from interleaving.
 */
package amethyst.connection.common;

import amethyst.connection.legacy.LegacyCommand;
import amethyst.connection.lowspeed.LowSpeedCommand;
import amethyst.connection.usb.USBService;
import amethyst.exception.NotConnectedException;
import amethyst.exception.StreamException;
import amethyst.utils.Buffer;
import amethyst.utils.ReadBuffer;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CommandHandler {
    private static final Logger logger = LoggerFactory.getLogger(CommandHandler.class);

    private final Buffer buffer = new Buffer();

    @Autowired
    private USBService usb;

    private ReadBuffer response;

    /**
     * Throws NotConnectedException before anything is written. A StreamException from the handler
     * resets the USB stream and is logged rather than rethrown, so the call still returns
     * normally.
     */
    public synchronized void processAndSend(Handler handler) throws NotConnectedException {
        if (shouldLog(handler)) {
            logger.info("Executing " + handler.getCommandType());
        }
        checkConnection();
        buildRequest(handler);
        send(handler);
        getResponse(handler);
        verifyResponse(handler);
    }

    /**
     * Returns false only for the five read commands listed, so their requests and responses stay
     * out of the info log.
     */
    private boolean shouldLog(Handler handler) {
        return !Arrays.asList(
                LowSpeedCommand.READ_MAINTENANCE_STATUS,
                LegacyCommand.READ_STATUS,
                LowSpeedCommand.READ_STATUS,
                LowSpeedCommand.READ_FIRMWARE_VERSION,
                LowSpeedCommand.READ_DEVICE_TYPE).contains(handler.getCommandType());
    }

    private void verifyResponse(Handler handler) {
        try {
            if (shouldLog(handler)) {
                logger.info(response.toString());
            }
            // On a StreamException, whatever the handler set before the failure is left as it was.
            handler.handleResponse(response);
        } catch (StreamException e) {
            usb.resetStream();
            logger.error("Resetting buffer " + e.getMessage(), e);
        }
    }

    private void getResponse(Handler handler) {
        response = getResponse(handler.getResponseLength());
    }

    private void buildRequest(Handler handler) {
        // The same buffer instance serves every request, so old bytes must be cleared before the
        // command type is written first.
        this.buffer.reset();
        this.buffer.addUByte(handler.getCommandType());
        handler.buildRequest(this.buffer);
    }

    private void checkConnection() throws NotConnectedException {
        if (!usb.isConnected()) {
            throw new NotConnectedException();
        }
    }

    private void send(Handler handler) {
        if (shouldLog(handler)) {
            logger.info(buffer.toString());
        }
        usb.send(this.buffer.build());
    }

    private ReadBuffer getResponse(int len) {
        return usb.readBytes(len);
    }

    public void setUsb(USBService usb) {
        this.usb = usb;
    }
}
