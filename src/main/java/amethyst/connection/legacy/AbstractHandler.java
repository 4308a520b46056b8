/*
 * Base for handlers that fixes the command and response length at construction and supplies an
 * empty request payload. Subclasses call verifyCommand to check the echoed command code and
 * assertSuccess to check a result code. Both throw StreamException, which CommandHandler catches
 * by resetting the USB stream.
 */
package amethyst.connection.legacy;

import amethyst.connection.common.Command;
import amethyst.connection.common.Handler;
import amethyst.exception.StreamException;
import amethyst.utils.Buffer;

public abstract class AbstractHandler implements Handler {
    private static final int SUCCESS = 0;

    private final Command command;
    private final int responseLength;

    protected AbstractHandler(Command command, int responseLength) {
        this.command = command;
        this.responseLength = responseLength;
    }

    protected void verifyCommand(short commandCode) throws StreamException {
        // Codes that LegacyCommand does not list map to UNKNOWN, so an unexpected code fails the
        // comparison below instead of yielding null.
        LegacyCommand receivedLegacyCommand = LegacyCommand.valueOf(commandCode);
        if (receivedLegacyCommand != getCommandType()) {
            throw new StreamException("Bad response. Expected " + getCommandType().name() + " but got " + receivedLegacyCommand);
        }
    }

    protected void assertSuccess(short result) {
        // Any result other than 0 counts as a failure.
        if (result != SUCCESS) {
            throw new StreamException(getCommandType().name() + " failed with 1");
        }
    }

    public void buildRequest(final Buffer buffer) {
        //does nothing by default
    }

    @Override
    public Command getCommandType() {
        return command;
    }

    @Override
    public int getResponseLength() {
        return responseLength;
    }
}
