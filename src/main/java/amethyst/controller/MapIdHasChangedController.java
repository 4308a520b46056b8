/*
 * Watches status updates for a change of the active map id; when it changes, it loads that map
 * from the device and publishes MapModelEvent.UPDATED.
 */
package amethyst.controller;

import amethyst.domain.Status;
import amethyst.domain.events.MapModelEvent;
import amethyst.domain.events.StatusModelEvent;
import amethyst.exception.NotConnectedException;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;
import amethyst.utils.bus.EventHandler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MapIdHasChangedController {

    private final EventBus bus = Bus.getInstance(this);

    @Autowired
    private AmethystProtocolDelegate delegate;
    @Autowired
    private Status status;
    private int lastMapId = -1;

    @EventHandler
    public void onStatusModelEventChange(StatusModelEvent event) throws NotConnectedException {
        // -1 means no id has been seen yet, so the first status only records it and loads nothing.
        // With ids 2, 2, 5, map 5 is loaded once, on the third event.
        if (lastMapId == -1) {
            lastMapId = status.getMapId();
            return;
        }
        if (status.getMapId() != lastMapId) {
            delegate.getService().loadGivenMapFromDevice(status.getMapId());
            bus.publish(MapModelEvent.UPDATED);
        }
        lastMapId = status.getMapId();
    }

}
