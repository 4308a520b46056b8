/*
 * Simulates maintenance status changes without hardware. Every second, starting immediately, it
 * sets a random vacuum sensor type on the injected MaintenanceStatus and publishes
 * MaintenanceStatusEvent.UPDATED so listeners re-read it.
 */
package amethyst.fake;

import amethyst.domain.MaintenanceStatus;
import amethyst.domain.events.MaintenanceStatusEvent;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public class FakeAmethyst {

    /**
     * A single thread means runs never overlap.
     */
    private ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
    private EventBus bus = Bus.getInstance(this);

    @Autowired
    private MaintenanceStatus maintenanceStatus;

    /**
     * Runs after injection, so maintenanceStatus is set before the first task runs.
     */
    @PostConstruct
    public void start() {
        // With a fixed delay, each run starts one second after the previous run finishes. An
        // exception thrown from run stops all later runs.
        executorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // nextInt(5) gives a value from 0 to 4.
                maintenanceStatus.setVacuumSensorType(new Random().nextInt(5));
                bus.publish(MaintenanceStatusEvent.UPDATED);
                System.err.println("xxx");
            }
        }, 0, 1, TimeUnit.SECONDS);
    }
}
