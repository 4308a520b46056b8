/*
 * Checks how CommandHandler runs one request over a USB service. It sends the command code
 * followed by the payload, then reads a reply of the expected length. It resets the stream when
 * the reply's first byte is not the code sent or its second byte is 1. RecordingUsb replaces the
 * device: it logs each message sent, the byte count asked for and the resets, and returns whatever
 * reply the test set. JUnit builds a new instance for each test, so every test starts with a fresh
 * handler, service and save-map request.
 */
package amethyst.connection.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import amethyst.connection.legacy.handler.LegacySaveMapHandler;
import amethyst.connection.usb.USBService;
import amethyst.exception.NotConnectedException;
import amethyst.utils.ReadBuffer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CommandHandlerTest {

    /**
     * Records what the handler sends and answers with a fixed reply.
     */
    private static class RecordingUsb extends USBService {
        /**
         * isConnected returns this, so a test unplugs the device by setting it to false before
         * calling the handler.
         */
        boolean connected = true;
        /**
         * Every readBytes call wraps this array in a ReadBuffer, whatever count was asked for, so
         * each test sets it before sending.
         */
        byte[] reply;
        final List<byte[]> sent = new ArrayList<>();
        /**
         * Holds the count from the latest readBytes call, so a test can check the reply length the
         * handler expects.
         */
        int asked;
        int resets;

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void send(byte[] msg) {
            sent.add(msg);
        }

        @Override
        public ReadBuffer readBytes(int bytesToRead) {
            asked = bytesToRead;
            return new ReadBuffer(reply);
        }

        @Override
        public void resetStream() {
            resets++;
        }
    }

    private final RecordingUsb usb = new RecordingUsb();
    private final CommandHandler commandHandler = new CommandHandler();
    private final LegacySaveMapHandler saveMap = new LegacySaveMapHandler();

    public CommandHandlerTest() {
        commandHandler.setUsb(usb);
        // The map number becomes the payload byte after the code, so the request is {131, 3};
        // CodesTest shows 131 is the SAVE_MAP code.
        saveMap.setMapNumber(3);
    }

    @Test
    public void theRequestIsTheCommandCodeAndThePayload() throws Exception {
        usb.reply = new byte[]{(byte) 131, 0};

        commandHandler.processAndSend(saveMap);

        assertArrayEquals(new byte[]{(byte) 131, 3}, usb.sent.get(0));
        // Two bytes are read back: the echoed code and one status byte.
        assertEquals(2, usb.asked);
        assertEquals(0, usb.resets);
    }

    @Test
    public void aWrongEchoOrAFailureResetsTheStream() throws Exception {
        // 130 differs from the 131 sent, so the echo check fails and one reset follows.
        usb.reply = new byte[]{(byte) 130, 0};
        commandHandler.processAndSend(saveMap);
        assertEquals(1, usb.resets);

        // The echo is right but the second byte is 1; resets accumulate across both calls, hence
        // 2.
        usb.reply = new byte[]{(byte) 131, 1};
        commandHandler.processAndSend(saveMap);
        assertEquals(2, usb.resets);
    }

    @Test
    public void nothingIsSentWithoutADevice() {
        usb.connected = false;
        try {
            commandHandler.processAndSend(saveMap);
            fail("sent without a device");
        } catch (NotConnectedException e) {
            // An empty list shows that the connection check comes before any send.
            assertTrue(usb.sent.isEmpty());
        }
    }

    @Test
    public void deviceTypesBelowFourSpeakTheLowSpeedProtocol() throws Exception {
        IsLowSpeedProtocol protocol = new IsLowSpeedProtocol();
        // Assigned directly to the field; the protocol asks for the device type through this
        // handler.
        protocol.commandHandler = commandHandler;

        // A one-byte reply is the device type: 3 is below four, so low speed; 4 is not.
        usb.reply = new byte[]{3};
        assertTrue(protocol.isLowSpeed());
        usb.reply = new byte[]{4};
        assertFalse(protocol.isLowSpeed());
        // Index 1 is the request from the second isLowSpeed call, the single byte 0x1A.
        assertArrayEquals(new byte[]{0x1A}, usb.sent.get(1));
    }
}
