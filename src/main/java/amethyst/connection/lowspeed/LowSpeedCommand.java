/*
 * Lists the command codes of the low-speed protocol and maps a received code back to its constant.
 */
package amethyst.connection.lowspeed;

import amethyst.connection.common.Command;

/**
 * ALL KNOWN COMMANDS
 */
public enum LowSpeedCommand implements Command {

    /**
     * Read commands use 0x11 to 0x1B, with 0x16 absent.
     */
    READ_STATUS(0x11),
    READ_MAINTENANCE_STATUS(0x12),
    READ_IGNITION_MAP(0x13),
    READ_CENTRIFUGAL(0x14),
    READ_VACUUM(0x15),
    READ_NUMBER_OF_CYLINDERS(0x17),
    READ_TRIGGER_EDGE(0x18),
    READ_IMMOBILISER_STATUS(0x19),
    READ_DEVICE_TYPE(0x1A),
    READ_FIRMWARE_VERSION(0x1B),

    /**
     * Write and action commands use 0x91 to 0x9B, with 0x95 absent.
     */
    LOAD_MAP(0x91),
    CHANGE_CURRENT_MAP(0x92),
    CHANGE_CENTRIFUGAL_DATA(0x93),
    CHANGE_VACUUM_DATA(0x94),
    SAVE_MAP(0x96),
    SAVE_NUMBER_OF_CYLINDERS(0x97),
    SET_TRIGGER_EDGE(0x98),
    SAVE_IMMOBILISER_STATUS(0x99),
    SET_DEVICE_TYPE(0x9a),
    TOGGLE_TEST_MODE(0x9b),
    /**
     * Also the fallback that valueOf(int) returns for unmatched codes.
     */
    UNKNOWN(0xFF);


    private final int code;

    LowSpeedCommand(int code) {
        this.code = code;
    }

    /**
     * Returns LowSpeedCommand value assigned to byte value (code), or UNKNOWN if none matches
     */
    public static LowSpeedCommand valueOf(int code) {
        // Linear scan over all constants; the codes are distinct, so at most one matches. Example:
        // 0x14 returns READ_CENTRIFUGAL and 0x16 returns UNKNOWN.
        for (LowSpeedCommand command : LowSpeedCommand.values()) {
            if (command.code == code)
                return command;
        }
        return UNKNOWN;
    }

    /**
     * Returns code (byte value) of command
     */
    @Override
    public int getCode() {
        return this.code;
    }
}
