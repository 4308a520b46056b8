/*
 * Spring component that owns the native device handle and the paths for HID writes and reads. The
 * constructor loads the library and creates the shared semaphore. After injection, init starts the
 * ConnectionManager, which polls for the device and fills in the handle. send and readBytes each
 * hold the semaphore for one native call. On a zero or negative result they report the disconnect
 * before throwing.
 */
package amethyst.connection.usb;

import amethyst.utils.ReadBuffer;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;

import com.sun.jna.Pointer;

import java.io.IOException;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * JNA wrapper for the HID API.
 *
 */
@Component
public class USBService {

    private static final Logger logger = LoggerFactory.getLogger(USBService.class);
    private static final int ONE_SECOND = 1000;
    private static final int RESET_TIMEOUT = 50;
    private static final int RESET_BUFF_LENGTH = 128;

    private final SynchronizationUtil synchronizationUtil;
    private final HIDAPI hidApi;

    private EventBus bus = Bus.getInstance(this);
    private Pointer hidDevice;
    private ConnectionManager connectionManager;

    public USBService() {
        synchronizationUtil = new SynchronizationUtil();
        hidApi = LibraryLoader.loadLibrary();
    }

    @PostConstruct
    public void init() throws IOException {
        // Created after construction so the manager receives a fully built service; polling starts
        // as soon as it exists.
        connectionManager = new ConnectionManager(hidApi, synchronizationUtil, this);
    }

    public void send(byte[] msg) {
        // Blocks up to 2 s and throws if no permit frees up, for example while the device is
        // absent.
        synchronizationUtil.tryAcquire();
        try {
            byte[] buff = prepareBuff(msg);
            int result = hidApi.hid_write(hidDevice, buff, buff.length);
            verifyResultCode(result);
        } finally {
            synchronizationUtil.release();
        }
    }

    private byte[] prepareBuff(byte[] msg) {
        // Prepends a zero report-ID byte, so a 3-byte message goes out as 4 bytes {0, m0, m1, m2}.
        byte[] buff = getByteArray(msg.length + 1);
        buff[0] = 0;
        System.arraycopy(msg, 0, buff, 1, msg.length);
        return buff;
    }

    private void verifyResultCode(int result) {
        // hid_read_timeout returns 0 when nothing arrives in time, so a read that gets no data
        // within a second is treated like a lost device.
        if (result <= 0) {
            connectionManager.onDeviceDisconnected();
            throw new RuntimeException("unable to perform IO");
        }
    }

    public ReadBuffer readBytes(int bytesToRead) {
        // The buffer is twice the requested size; asking for 32 bytes reads into a 64-byte array.
        byte[] buff = getByteArray(bytesToRead * 2);
        synchronizationUtil.tryAcquire();
        try {
            int result = readFromDevice(buff, ONE_SECOND);
            verifyResultCode(result);
            return new ReadBuffer(buff);
        } finally {
            synchronizationUtil.release();
        }
    }

    private int readFromDevice(byte[] buff, int timeout) {
        return hidApi.hid_read_timeout(hidDevice, buff, buff.length, timeout);
    }

    public boolean isConnected() {
        return connectionManager.isConnected();
    }

    public void resetStream() {
        // Drains pending input with a 50 ms read into a 128-byte buffer; it takes no permit and
        // ignores the result.
        readFromDevice(getByteArray(RESET_BUFF_LENGTH), RESET_TIMEOUT);
    }

    private byte[] getByteArray(int length) {
        return new byte[length];
    }

    public void nullifyHidDevice() {
        hidDevice = null;
    }

    public boolean hidDeviceIsNull() {
        return hidDevice == null;
    }

    public void setHidDevice(Pointer pointer) {
        hidDevice = pointer;
    }

}
