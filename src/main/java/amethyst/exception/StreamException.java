/*
 * Unchecked exception for stream failures, carrying a message.
 */
package amethyst.exception;

public class StreamException extends RuntimeException {
    public StreamException(String message) {
        super(message);
    }
}
