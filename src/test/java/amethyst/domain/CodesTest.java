/*
 * Checks the int-to-constant lookups of the low-speed and legacy command enums and of the
 * immobiliser, mode and sensor enums, and how each vacuum sensor type turns a raw reading into its
 * unit and labels its scale. A code with no constant gets each enum's fallback constant instead of
 * an error.
 */
package amethyst.domain;

import static org.junit.Assert.assertEquals;

import amethyst.connection.legacy.LegacyCommand;
import amethyst.connection.lowspeed.LowSpeedCommand;

import org.junit.Test;

/**
 * Codes read from the device and what they stand for.
 */
public class CodesTest {

    @Test
    public void knownCodesFindTheirConstantAndUnknownOnesTheFallback() {
        assertEquals(LowSpeedCommand.CHANGE_CURRENT_MAP, LowSpeedCommand.valueOf(0x92));
        // 0x16 is no low-speed command, so it gets UNKNOWN; 0x1A below is likewise no legacy
        // command.
        assertEquals(LowSpeedCommand.UNKNOWN, LowSpeedCommand.valueOf(0x16));
        assertEquals(LegacyCommand.SAVE_MAP, LegacyCommand.valueOf(131));
        assertEquals(LegacyCommand.UNKNOWN, LegacyCommand.valueOf(0x1A));
        assertEquals(ImmobiliserStatus.MAP_SELECT, ImmobiliserStatus.valueOf(2));
        assertEquals(ImmobiliserStatus.UNKNOWN, ImmobiliserStatus.valueOf(255));
        assertEquals(Mode.TEST_MODE, Mode.valueOf(0x0f));
        // Mode has two test-mode codes, 0x0f and 0xff, and each maps to its own constant.
        assertEquals(Mode.LEGACY_TEST_MODE, Mode.valueOf(0xff));
        assertEquals(Mode.UNKNOWN, Mode.valueOf(7));
        assertEquals(VacuumSensorType.VACUUM_BOOST_SENSOR, VacuumSensorType.valueOf(2));
        assertEquals(VacuumSensorType.UNKNOWN_SENSOR, VacuumSensorType.valueOf(5));
        // A negative code also gets the fallback sensor.
        assertEquals(VacuumSensorType.UNKNOWN_SENSOR, VacuumSensorType.valueOf(-1));
    }

    @Test
    public void eachSensorScalesTheRawReadingToItsUnit() {
        // Raw 0 gives -10 and raw 240 gives 20, so the vacuum scale spans 30 units over 240
        // counts.
        assertEquals(-10, VacuumSensorType.VACUUM_SENSOR.calculateValue(0), 0);
        assertEquals(20, VacuumSensorType.VACUUM_SENSOR.calculateValue(240), 0);
        // Boost spans -0.5 to 1.25 bar over raw 0 to 224.
        assertEquals(-0.5, VacuumSensorType.VACUUM_BOOST_SENSOR.calculateValue(0), 0);
        assertEquals(1.25, VacuumSensorType.VACUUM_BOOST_SENSOR.calculateValue(224), 0);
        assertEquals(45, VacuumSensorType.THROTTLE_POSITION_SENSOR.calculateValue(128), 0);
        assertEquals(2, VacuumSensorType.SENSOR_TYPE_4.calculateValue(256), 0);
        // NO_SENSOR reads 0 for any raw value, here 200.
        assertEquals(0, VacuumSensorType.NO_SENSOR.calculateValue(200), 0);
        // The vacuum labels are padded, so index 7 has a leading space; the boost label at the
        // same index is 1.25 bar, the value raw 224 gives.
        assertEquals(" 14\" Hg", VacuumSensorType.VACUUM_SENSOR.getLabels()[7]);
        assertEquals("1.25 bar", VacuumSensorType.VACUUM_BOOST_SENSOR.getLabels()[7]);
    }
}
