/*
 * Turns a raw sensor type code into a sensor kind that converts raw readings into its own unit and
 * supplies the gauge range, labels and unit caption. valueOf(int) finds the kind by code, and each
 * constant overrides calculateValue with its own formula.
 */
package amethyst.domain;

import amethyst.utils.ui.LabelUtils;

import java.math.BigDecimal;

public enum VacuumSensorType {
    /**
     * 0xffffffff is the int -1, so valueOf(-1) returns this constant; like NO_SENSOR, it always
     * reports 0.
     */
    UNKNOWN_SENSOR(0xffffffff, "Unknown sensor", BigDecimal.ZERO, BigDecimal.valueOf(90), Constants.DUMMY_LABELS, ""){
        @Override
        public double calculateValue(int inputValue) {
            return 0;
        }
    },
    NO_SENSOR(0x00, "No sensor", BigDecimal.ZERO, BigDecimal.valueOf(90), Constants.DUMMY_LABELS, ""){
        @Override
        public double calculateValue(int inputValue) {
            return 0;
        }
    },
    /**
     * Eight counts per inch Hg, offset by -10. For example, raw 80 gives 80 / 8.0 - 10 = 0, and
     * raw 240 gives 20, the top of the scale.
     */
    VACUUM_SENSOR(0x01, "Vacuum", BigDecimal.valueOf(-10), BigDecimal.valueOf(20), Constants.HG_LABELS, "Inches Hg") {
        @Override
        public double calculateValue(int inputValue) {
            return inputValue / 8.0 - 10;
        }
    },
    /**
     * 128 counts per bar, offset by -0.5. For example, raw 0 gives -0.5 and raw 224 gives 224 /
     * 128.0 - 0.5 = 1.25, matching the scale bounds.
     */
    VACUUM_BOOST_SENSOR(0x02, "Boost", new BigDecimal("-0.5"), new BigDecimal("1.25"), Constants.SENSOR_TYPE_2_BAR_LABELS, "Bars") {
        @Override
        public double calculateValue(int inputValue) {
            return inputValue / 128.0 - 0.5;
        }
    },
    /**
     * Scales 256 counts to 90 degrees. For example, raw 128 gives 128 * 90.0 / 256.0 = 45.
     */
    THROTTLE_POSITION_SENSOR(0x03, "Throttle angle", BigDecimal.ZERO, BigDecimal.valueOf(90), Constants.DEGREE_LABELS, "Degrees") {
        @Override
        public double calculateValue(int inputValue) {
            return inputValue * 90.0 / 256.0;
        }
    },
    /**
     * 128 counts per bar with no offset. For example, raw 256 gives 2.0, the top of the scale.
     */
    SENSOR_TYPE_4(0x04, "Boost", BigDecimal.ZERO, BigDecimal.valueOf(2), Constants.SENSOR_TYPE_4_BAR_LABELS, "Bars") {
        @Override
        public double calculateValue(int inputValue) {
            return inputValue / 128.0;
        }
    };

    /**
     * Code matched by valueOf(int); it is not the ordinal.
     */
    private final int index;
    private final String description;
    /**
     * Gauge bounds in each sensor's own unit: inches Hg, bars or degrees.
     */
    private final BigDecimal minScale;
    private final BigDecimal maxScale;
    private String[] labels;
    private String labelComment;

    VacuumSensorType(int index, String description, BigDecimal minScale, BigDecimal maxScale, String[] labels, String labelComment) {
        this.index = index;
        this.description = description;
        this.minScale = minScale;
        this.maxScale = maxScale;
        this.labels = labels;
        this.labelComment = labelComment;
    }

    /**
     * Overloads the built-in valueOf(String) with a lookup by code; an unmatched code gives
     * UNKNOWN_SENSOR.
     */
    public static VacuumSensorType valueOf(int type) {
        for (VacuumSensorType vacuumSensorType : values()) {
            if (vacuumSensorType.index == type) {
                return vacuumSensorType;
            }
        }
        return UNKNOWN_SENSOR;
    }

    /**
     * Returns the BigDecimal bound as a double for callers that draw the gauge.
     */
    public double getMinScale() {
        return minScale.doubleValue();
    }

    public double getMaxScale() {
        return maxScale.doubleValue();
    }

    public String getDescription() {
        return description;
    }

    public String[] getLabels() {
        return labels;
    }

    public String getLabelComment() {
        return labelComment;
    }

    /**
     * Each constant supplies its own formula; the result is in the unit named by labelComment.
     */
    public abstract double calculateValue(int inputValue);

    /**
     * The label arrays live in this nested class because enum constants are built before the
     * enum's own static fields are set, so they cannot refer to those fields. This class is
     * initialised on first access, which lets the arrays exist when the constants are created.
     */
    private static class Constants {
        public static final String[] DUMMY_LABELS = new LabelUtils().getLabels(8, BigDecimal.ZERO, BigDecimal.ZERO, "", 7);
        public static final String[] HG_LABELS = new LabelUtils().getLabels(8, BigDecimal.ZERO, BigDecimal.valueOf(2), "\" Hg", 7);
        public static final String[] SENSOR_TYPE_2_BAR_LABELS = new LabelUtils().getLabels(8, new BigDecimal("-0.5"), new BigDecimal("0.25"), " bar", 7);
        public static final String[] SENSOR_TYPE_4_BAR_LABELS = new LabelUtils().getLabels(8, BigDecimal.ZERO, new BigDecimal("0.25"), " bar", 7);
        public static final String[] DEGREE_LABELS = new LabelUtils().getLabels(8, BigDecimal.ZERO, new BigDecimal("10"), "\u00b0", 7);
    }
}
