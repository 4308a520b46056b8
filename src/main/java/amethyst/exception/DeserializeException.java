/*
 * Checked exception carrying the parser's combined error messages.
 */
package amethyst.exception;

public class DeserializeException extends Exception {
    public DeserializeException(String s) {
        super(s);
    }
}
