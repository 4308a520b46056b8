/*
 * Checks the byte helpers of the device protocol. Requests are built big-endian, with every value
 * cut to its low bytes. Replies are read through a cursor that each get moves forward, and
 * NumberTransformer converts to and from the unsigned forms.
 */
package amethyst.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import amethyst.connection.legacy.LegacyCommand;
import amethyst.connection.usb.NumberTransformer;

import org.junit.Test;

/**
 * Byte order and sign of the device protocol: Buffer writes requests, ReadBuffer reads replies.
 */
public class BytesTest {

    @Test
    public void requestsAreBigEndianAndWrapToOneByte() {
        // Traced: SAVE_MAP is written as 131, 0x1234 as 0x12 then 0x34, 300 keeps only 300 - 256 =
        // 44, and -3 becomes 0xFD.
        Buffer buffer = new Buffer().addUByte(LegacyCommand.SAVE_MAP).addUShort(0x1234).addUByte(300).addByte(-3);
        // The array entries are cut to one byte each as well, so -5 becomes 0xFB and 255 stays
        // 0xFF.
        buffer.addUbytes(new int[]{-5, 255});

        assertArrayEquals(new byte[]{(byte) 131, 0x12, 0x34, 44, (byte) 0xFD, (byte) 0xFB, (byte) 0xFF}, buffer.build());
        // toString prints each byte as unsigned, so 0xFD shows as 253, not -3.
        assertEquals("Request{[131, 18, 52, 44, 253, 251, 255]}", buffer.toString());
        buffer.reset();
        assertEquals(0, buffer.build().length);
    }

    @Test
    public void repliesAreReadSignedOrUnsignedAsAsked() {
        ReadBuffer reply = new ReadBuffer(new byte[]{0x01, 0x02, (byte) 0xFF, (byte) 0xFF, (byte) 0xFB, (byte) 0xFB});

        // Two bytes, high first: 1 * 256 + 2 = 258.
        assertEquals(258, reply.getUShort());
        // The same 0xFF byte value reads as -1 signed and 255 unsigned, and 0xFB reads as -5 or
        // 251 in the same way.
        assertEquals(-1, reply.getByte());
        assertEquals(255, reply.getUByte());
        assertArrayEquals(new int[]{-5}, reply.getArray(1));
        assertArrayEquals(new int[]{251}, reply.getUArray(1));
        // past the end an unsigned read gives 0
        assertEquals(0, reply.getUByte());
    }

    @Test
    public void aTextEndsAtItsFirstZeroButTakesItsWholeField() {
        ReadBuffer reply = new ReadBuffer(new byte[]{'v', '1', 0, 'x', 7});

        // The field is four bytes wide: the text stops at the zero, but 'x' is still consumed, so
        // the next read lands on 7.
        assertEquals("v1", reply.getString(4));
        assertEquals(7, reply.getUByte());
    }

    @Test
    public void numberTransformerRoundTripsUnsignedValues() {
        NumberTransformer transformer = new NumberTransformer();

        // Round trips: 0x1234 gives 4660, -1 comes back as 65535 and 255, and 300 keeps only its
        // low byte, 44.
        assertEquals(4660, transformer.fromUnsignedShort(transformer.toUnsignedShort(0x1234)));
        assertEquals(65535, transformer.fromUnsignedShort(transformer.toUnsignedShort(-1)));
        assertEquals(255, transformer.fromUnsignedByte(transformer.toUnsignedByte(-1)));
        assertEquals(44, transformer.fromUnsignedByte(transformer.toUnsignedByte(300)));
    }
}
