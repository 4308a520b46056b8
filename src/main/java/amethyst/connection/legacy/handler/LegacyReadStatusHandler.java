/*
 * Polls the device's live running state (active map, rpm, vacuum, advance parts and mode) into the
 * shared Status bean.
 */
package amethyst.connection.legacy.handler;

import amethyst.connection.legacy.AbstractHandler;
import amethyst.connection.legacy.LegacyCommand;
import amethyst.domain.Mode;
import amethyst.domain.Status;
import amethyst.utils.ReadBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LegacyReadStatusHandler extends AbstractHandler {

    @Autowired
    private Status status;

    public LegacyReadStatusHandler() {
        // 10 equals the reply bytes read: command 1, map 1, rpm 2, vacuum 1, four advance bytes,
        // mode 1.
        super(LegacyCommand.READ_STATUS, 10);
    }

    @Override
    public void handleResponse(ReadBuffer buffer) {
        verifyCommand(buffer.getUByte());
        status.setMapId(buffer.getUByte());
        status.setRpm(buffer.getUShort());
        status.setVacuum(buffer.getUByte());
        // The four advance values are signed bytes, so unlike vacuum and rpm they can be negative.
        status.setAdvanceOffset(buffer.getByte());
        status.setAdvanceCentrifugal(buffer.getByte());
        status.setAdvanceVacuum(buffer.getByte());
        status.setAdvanceTotal(buffer.getByte());
        status.setMode(Mode.valueOf(buffer.getUByte()));
    }
}
