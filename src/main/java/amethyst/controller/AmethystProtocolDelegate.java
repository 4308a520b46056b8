/*
 * Chooses and caches the protocol service the controllers talk to: low-speed or legacy, as
 * IsLowSpeedProtocol reports on first use. Every ControllerEvent clears the cache, so the choice
 * is made again on the next getService after a connect or disconnect.
 */
package amethyst.controller;

import amethyst.connection.common.AmethystService;
import amethyst.connection.common.IsLowSpeedProtocol;
import amethyst.connection.legacy.LegacyAmethystService;
import amethyst.connection.lowspeed.LowSpeedAmethystService;
import amethyst.domain.events.ControllerEvent;
import amethyst.exception.NotConnectedException;
import amethyst.utils.bus.Bus;
import amethyst.utils.bus.EventBus;
import amethyst.utils.bus.EventHandler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AmethystProtocolDelegate {

    private final EventBus bus = Bus.getInstance(this);

    @Autowired
    LegacyAmethystService legacyAmethystService;

    @Autowired
    LowSpeedAmethystService lowSpeedAmethystService;

    @Autowired
    IsLowSpeedProtocol isLowSpeedProtocol;

    private AmethystService service;

    public synchronized AmethystService getService() throws NotConnectedException {
        // Chosen lazily so the protocol check runs only when a caller needs a service; both
        // methods are synchronized, so a reset cannot interleave with a choice.
        if (service == null) {
            if (isLowSpeedProtocol.isLowSpeed()) {
                service = lowSpeedAmethystService;
            } else {
                service = legacyAmethystService;
            }
        }
        return service;
    }

    @EventHandler
    public synchronized void handleEvent(ControllerEvent event) {
        service = null;
    }
}
