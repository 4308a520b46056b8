/*
 * Checked exception thrown by device operations when not connected.
 */
package amethyst.exception;

public class NotConnectedException extends Exception {
}
