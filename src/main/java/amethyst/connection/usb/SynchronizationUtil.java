/*
 * Wraps a single-permit semaphore that gates device I/O: USBService holds it around each read and
 * write, and ConnectionManager releases it on connect and takes it on disconnect.
 */
package amethyst.connection.usb;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * provides synchronization.
 */
class SynchronizationUtil {

    private final Semaphore semaphore = new Semaphore(1);

    public void acquireIfPermitsAvailable() {
        if (semaphore.availablePermits() > 0) {
            semaphore.acquireUninterruptibly();
        }
    }

    public void tryAcquire() {
        try {
            // Waits up to 2 s for a permit and throws on timeout; an interrupt returns without a
            // permit.
            if (!semaphore.tryAcquire(2000, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Unable to connect with device");
            }
        } catch (InterruptedException e) {
            // swallow InterruptedException
        }
    }

    public void release() {
        semaphore.release();
    }

    public void sleepUninterruptibly() {
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
        }
    }
}
