/*
 * Polls the device while it is connected. A CONNECTED state event starts two repeating tasks on a
 * fresh single-thread scheduler, and DISCONNECTED shuts that scheduler down. One task refreshes
 * the status every 50 ms and publishes StatusModelEvent.UPDATED. The other refreshes the
 * maintenance status every second and publishes MaintenanceStatusEvent.UPDATED. Both share one
 * thread, so a slow device call delays the other task.
 */
package amethyst.controller;

import amethyst.domain.events.ConnectionStateChangedEvent;
import amethyst.domain.events.MaintenanceStatusEvent;
import amethyst.domain.events.StatusModelEvent;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;
import amethyst.utils.bus.EventHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class StatusPoller {

    private static final Logger logger = LoggerFactory.getLogger(StatusPoller.class);

    private final EventBus bus = Bus.getInstance(this);
    private static final Integer STATUS_MODEL_REFRESH_DELAY = 50;
    private static final Integer MAINTENANCE_STATUS_MODEL_REFRESH_DELAY = 1000;

    @Autowired
    AmethystProtocolDelegate delegate;

    /**
     * Created eagerly so stop has an executor to shut down even if no CONNECTED event has arrived;
     * each start replaces it.
     */
    private ScheduledExecutorService threadPool = Executors.newScheduledThreadPool(1);

    @EventHandler
    public void onDeviceStateChange(ConnectionStateChangedEvent event) {
        logger.info("Status poller");
        switch (event) {
            case CONNECTED:
                start();
                break;
            case DISCONNECTED:
                stop();
                break;
            default:
                break;
        }
    }

    void start() {
        // A shut-down executor rejects new tasks, so every start needs a new one.
        threadPool = Executors.newScheduledThreadPool(1);
        scheduleStatusPoller();
        scheduleMaintenanceStatusPoller();
    }

    private void scheduleMaintenanceStatusPoller() {
        threadPool.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                try {
                    delegate.getService().refreshMaintenanceStatus();
                    bus.publish(MaintenanceStatusEvent.UPDATED);
                } catch (Exception e) {
                    logger.info("Unable to get maintenance status");
                }
            }
        }, 0, MAINTENANCE_STATUS_MODEL_REFRESH_DELAY, TimeUnit.MILLISECONDS);
    }

    private void scheduleStatusPoller() {
        threadPool.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                try {
                    delegate.getService().refreshStatus();
                    bus.publish(StatusModelEvent.UPDATED);
                } catch (Exception e) {
                    logger.info("Unable to get status");
                }
            }
        }, 0, STATUS_MODEL_REFRESH_DELAY, TimeUnit.MILLISECONDS);
    }

    @PreDestroy
    public void stop() {
        // Running tasks finish, but no further periodic runs start.
        threadPool.shutdown();
    }
}
