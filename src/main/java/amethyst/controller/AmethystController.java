/*
 * Receives each ControllerEvent from the bus and runs it against the service picked by the
 * protocol delegate. A connect event first hides the "not connected" label. If running the event
 * throws NotConnectedException, the same label is shown as an error. The handler is synchronized,
 * so events execute one at a time.
 */
package amethyst.controller;

import amethyst.domain.events.ControllerEvent;
import amethyst.exception.NotConnectedException;
import amethyst.utils.UIUtil;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;
import amethyst.utils.bus.EventHandler;

import java.awt.Label;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AmethystController {

    private static final Logger logger = LoggerFactory.getLogger(AmethystController.class);

    private final EventBus bus = Bus.getInstance(this);

    @Autowired
    AmethystProtocolDelegate delegate;

    private final Label deviceNotConnected = new Label("Device is not connected");

    @EventHandler
    public synchronized void handleEvent(ControllerEvent event) {
        logger.info("Proccessing " + event);
        if (event == ControllerEvent.DEVICE_CONNECTED) {
            UIUtil.hideError(deviceNotConnected);
        }
        try {
            event.execute(delegate.getService(), bus);
        } catch (NotConnectedException e) {
            UIUtil.showError(deviceNotConnected, "Error");
        }
    }

}
