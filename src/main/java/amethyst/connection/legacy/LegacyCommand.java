/*
 * Command codes for the legacy protocol: the read commands use codes 1 to 6, the remaining
 * commands 128 to 135, and 255 stands for UNKNOWN.
 */
package amethyst.connection.legacy;

import amethyst.connection.common.Command;

public enum LegacyCommand implements Command {
    READ_STATUS(1),
    READ_MAINTENANCE_STATUS(2),
    READ_IGNITION_MAP(3),
    READ_NUMBER_OF_CYLINDERS(4),
    READ_TRIGGER_EDGE(5),
    READ_IMMOBILISER(6),
    LED_TOGGLE(128),
    LOAD_MAP(129),
    CHANGE_CURRENT_MAP(130),
    SAVE_MAP(131),
    SAVE_NUMBER_OF_CYLINDERS(132),
    SET_TRIGGER_EDGE(133),
    SAVE_IMMOBILISER_STATUS(134),
    RESET_HIGH_TEMPERATURE(135),
    UNKNOWN(255);

    private final int code;

    LegacyCommand(int code) {
        this.code = code;
    }

    /**
     * Linear search over all constants. Any code not listed, such as 7, returns UNKNOWN instead of
     * throwing as the built-in valueOf(String) does. Short codes from AbstractHandler widen to int
     * here.
     */
    public static LegacyCommand valueOf(int code) {
        for (LegacyCommand legacyCommand : LegacyCommand.values()) {
            if (legacyCommand.code == code) {
                return legacyCommand;
            }
        }
        return UNKNOWN;
    }

    public int getCode() {
        return code;
    }
}
