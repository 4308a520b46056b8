/*
 * Identifies a device command by its numeric code and name; enums implement it.
 */
package amethyst.connection.common;

public interface Command {
    int getCode();

    String name();
}
