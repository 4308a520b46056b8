/*
 * One device command: its code, request payload, expected response size and response parsing.
 */
package amethyst.connection.common;

import amethyst.utils.Buffer;
import amethyst.utils.ReadBuffer;

public interface Handler {

    void buildRequest(Buffer buffer);

    int getResponseLength();

    void handleResponse(ReadBuffer buffer);

    Command getCommandType();
}
