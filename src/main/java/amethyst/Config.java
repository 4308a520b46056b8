/*
 * Integer bounds for offset, centrifugal and vacuum values, each kept as a minimum and a maximum.
 */
package amethyst;

public class Config {
    public static final int OFFSET_MIN = -45;
    public static final int OFFSET_MAX = 45;

    public static final int CENTRIFUGAL_MIN = 0;
    public static final int CENTRIFUGAL_MAX = 45;

    public static final int VACUUM_MIN = -45;
    public static final int VACUUM_MAX = 45;
}
