/*
 * Maps an int code to an operating mode with a display message. valueOf(int) returns the first
 * constant whose code matches, or UNKNOWN otherwise.
 */
package amethyst.domain;

public enum Mode {
    IMMOBILISED(0, "Immobilised"),
    START_MODE(1, "Start Mode"),
    RUNNING(2, "Running"),
    REV_LIMIT(3, "Rev Limit"),
    TEST_MODE(0x0f, "Test Mode"),
    /**
     * Matches code 0xff (255) but shows the same "Test Mode" message as TEST_MODE.
     */
    LEGACY_TEST_MODE(0xff, "Test Mode"),
    /**
     * Any code other than 0 to 3, 0x0f or 0xff also resolves here.
     */
    UNKNOWN(-1, "Unknown");

    private final int code;
    private final String message;

    Mode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static Mode valueOf(int code) {
        for (Mode mode : values()) {
            if (mode.code == code) {
                return mode;
            }
        }
        return UNKNOWN;
    }

    public String getMessage() {
        return message;
    }
}
