/*
 * Maps a byte code to an immobiliser state. valueOf(int) checks each constant in declaration order
 * and returns UNKNOWN (code 127) when none matches.
 */
package amethyst.domain;

public enum ImmobiliserStatus {
    DISABLED((byte) 0), ENABLED((byte) 1), MAP_SELECT((byte) 2), TEST_MODE((byte) 3), UNKNOWN((byte) 127);

    private final byte code;

    ImmobiliserStatus(byte code) {
        this.code = code;
    }

    /**
     * Only 0 to 3 and 127 match; any other int, such as 4 or -1, gives UNKNOWN.
     */
    public static ImmobiliserStatus valueOf(int code) {
        for (ImmobiliserStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return UNKNOWN;
    }

    public byte getCode() {
        return code;
    }
}
