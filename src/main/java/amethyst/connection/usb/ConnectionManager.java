/*
 * Keeps a USB HID device open by polling. A one-thread scheduler retries opening the device every
 * 300 ms while it is absent. On success it marks the device present, publishes DEVICE_CONNECTED
 * and releases the shared semaphore so USBService I/O can proceed. The device handle lives in
 * USBService, which this class sets and clears. When I/O fails, USBService calls
 * onDeviceDisconnected, which clears the handle, takes the permit and publishes
 * DEVICE_DISCONNECTED, so polling resumes.
 */
package amethyst.connection.usb;

import amethyst.domain.events.ControllerEvent;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provide the ability to connect and disconnect easy using usb.
 */
class ConnectionManager {

    private static final Logger logger = LoggerFactory.getLogger(ConnectionManager.class);
    private static final short PRODUCT_ID = 0x3F;
    private static final short VENDOR_ID = 0x4D8;
    private static final int RETRY_TIMEOUT = 300;

    private final EventBus bus = Bus.getInstance(this);
    private final HIDAPI hidApi;
    private final SynchronizationUtil synchronizationUtil;
    private final USBService usbService;
    /**
     * Written from I/O threads and read by the scheduler thread and isConnected, hence volatile;
     * while it is true each poll does nothing.
     */
    private volatile boolean devicePresent = false;
    private volatile boolean firstStart = true;

    public ConnectionManager(HIDAPI hidApi, SynchronizationUtil synchronizationUtil, USBService usbService) {
        this.hidApi = hidApi;
        this.synchronizationUtil = synchronizationUtil;
        this.usbService = usbService;
        ScheduledExecutorService connectionService = Executors.newScheduledThreadPool(1);
        // The first attempt runs after one RETRY_TIMEOUT, and each later one 300 ms after the
        // previous attempt ends.
        connectionService.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                openDeviceIfNotPresent();
            }

            private void openDeviceIfNotPresent() {
                if (!devicePresent) {
                    try {
                        openDevice();
                    } catch (Exception e) {
                        logger.info("Device not found");
                        onDeviceDisconnected();
                    }
                }
            }
        }, RETRY_TIMEOUT, RETRY_TIMEOUT, TimeUnit.MILLISECONDS);
    }

    public void onDeviceDisconnected() {
        logger.info("Device disconnected");
        // Clearing and permit removal happen once per connection, but the event is published on
        // every call.
        if (devicePresent) {
            devicePresent = false;
            usbService.nullifyHidDevice();
            // When called from within a USBService read or write, that thread already holds the
            // permit, so nothing is taken here and the I/O's finally block releases it.
            synchronizationUtil.acquireIfPermitsAvailable();
        }
        bus.publish(ControllerEvent.DEVICE_DISCONNECTED);
    }

    private void openDevice() {
        if (usbService.hidDeviceIsNull()) {
            // hid_open may return null, leaving the handle null so the connected step is skipped
            // and the next tick retries.
            usbService.setHidDevice(hidApi.hid_open(VENDOR_ID, PRODUCT_ID, null));
        }
        if (!usbService.hidDeviceIsNull()) {
            onDeviceConnected();
        }
    }

    private void onDeviceConnected() {
        logger.info("Device connected!");
        // The 1.5 s wait applies only to the first connection and happens before devicePresent is
        // set.
        checkFirstStart();
        devicePresent = true;
        bus.publish(ControllerEvent.DEVICE_CONNECTED);
        // Semaphore.release always adds a permit, so on the first connection the count goes from
        // its initial 1 to 2.
        synchronizationUtil.release();
    }

    private void checkFirstStart() {
        if (firstStart) {
            synchronizationUtil.sleepUninterruptibly();
            firstStart = false;
        }
    }

    public boolean isConnected() {
        return devicePresent;
    }
}
