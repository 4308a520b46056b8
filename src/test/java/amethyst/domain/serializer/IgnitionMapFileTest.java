/*
 * Checks the text file format of an ignition map. The serializer writes a map with a cylinder
 * count, and the deserializer returns the map and that count as a Pair. Keys may be shortened and
 * lines may come in any order. Malformed fields are collected into one DeserializeException, one
 * message line per bad field.
 */
package amethyst.domain.serializer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import amethyst.domain.IgnitionMap;
import amethyst.exception.DeserializeException;

import org.javatuples.Pair;
import org.junit.Test;

public class IgnitionMapFileTest {

    private final IgnitionMapSerializer serializer = new IgnitionMapSerializer();
    private final IgnitionMapDeserializer deserializer = new IgnitionMapDeserializer();

    @Test
    public void aSerializedMapReadsBackTheSame() throws Exception {
        IgnitionMap map = new IgnitionMap();
        map.setRpmLimit(6500);
        map.setAdvanceMax(38);
        map.setOffset(-12);
        // The map holds fourteen centrifugal and eight vacuum values; the third test shows
        // thirteen centrifugal values are rejected. Values of ±45 and a negative offset check that
        // signs and two digits survive.
        map.setCentrifugal(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 45});
        map.setVacuum(new int[]{-45, -1, 0, 1, 2, 3, 4, 45});

        // The Pair's second element is the cylinder count passed to serialize, here 8.
        Pair<IgnitionMap, Integer> read = deserializer.deserialize(serializer.serialize(map, 8));

        assertEquals(Integer.valueOf(8), read.getValue1());
        assertEquals(6500, read.getValue0().getRpmLimit());
        assertEquals(38, read.getValue0().getAdvanceMax());
        assertEquals(-12, read.getValue0().getOffset());
        assertArrayEquals(map.getCentrifugal(), read.getValue0().getCentrifugal());
        assertArrayEquals(map.getVacuum(), read.getValue0().getVacuum());
    }

    @Test
    public void keysMayBeShortAndLinesInAnyOrder() throws Exception {
        // Each key is cut to two letters, a blank line is skipped and the cylinder line comes
        // last, yet every field is read.
        Pair<IgnitionMap, Integer> read = deserializer.deserialize("VA 1,2,3,4,5,6,7,8\nOF -3\n\nAD 30\n"
                + "CE 1,2,3,4,5,6,7,8,9,10,11,12,13,14\nRE 5000\nCY 6\n");

        assertEquals(Integer.valueOf(6), read.getValue1());
        assertEquals(-3, read.getValue0().getOffset());
        // Index 13 is the fourteenth and last centrifugal value.
        assertEquals(14, read.getValue0().getCentrifugal()[13]);
    }

    @Test
    public void everyMalformedFieldIsReportedAtOnce() {
        // 13 centrifugal values, a signed rev limit, a space in the vacuum list, trailing blanks on
        // the offset; the cylinder and advance lines are good
        String file = "CYLINDERS 4\nREVLIMIT -5000\nADVLIMIT 30\nOFFSET 2  \n"
                + "CENTRIFUGAL 1,2,3,4,5,6,7,8,9,10,11,12,13\nVACUUM 1,2,3,4,5,6,7, 8\n";
        try {
            deserializer.deserialize(file);
            fail("a malformed map was read");
        } catch (DeserializeException e) {
            // Four of the six fields are bad, so splitting on the platform line separator gives
            // four lines; CYLINDERS and ADVLIMIT add none.
            String[] errors = e.getMessage().split(System.lineSeparator());
            assertEquals(4, errors.length);
            assertTrue(e.getMessage().contains("Missing REVLIMIT"));
            assertTrue(e.getMessage().contains("Missing OFFSET"));
            assertTrue(e.getMessage().contains("Missing VACUUM"));
            assertTrue(e.getMessage().contains("Missing CENTRIFUGAL"));
        }
    }
}
