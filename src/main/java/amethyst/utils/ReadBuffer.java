/*
 * Reads a received byte array from front to back through one shared cursor, so the order of get
 * calls must match the layout of the message. Each read advances the cursor by the bytes it
 * consumes.
 */
package amethyst.utils;

import amethyst.connection.usb.NumberTransformer;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReadBuffer {

    private static final Logger logger = LoggerFactory.getLogger(ReadBuffer.class);
    private final byte[] array;
    private final NumberTransformer nt = new NumberTransformer();
    private int index = 0;

    public ReadBuffer(byte[] array) {
        this.array = array;
    }


    public short getUByte() {
        // Past the end, an error is logged and 0 is returned without moving the cursor.
        if (index >= array.length) {
            logger.error("Read buffer too short");
            return 0;
        }
        return nt.fromUnsignedByte(getNextByte());
    }

    public byte getByte() {
        return getNextByte();
    }

    private byte getNextByte() {
        return array[index++];
    }

    public int[] getUArray(int length) {
        int arr[] = new int[length];
        for (int i = 0; i < length; i++) {
            arr[i] = getUByte();
        }
        return arr;
    }

    public int[] getArray(int length) {
        int arr[] = new int[length];
        for (int i = 0; i < length; i++) {
            arr[i] = getByte();
        }
        return arr;
    }

    public int getUShort() {
        short first = getUByte();
        short second = getUByte();
        // The first byte is the high one: bytes 1 and 2 give 258.
        return (first << 8) + second;
    }

    /**
     * Always consumes length bytes, but the text stops at the first zero byte, so 'A', 'B', 0, 'C'
     * with length 4 gives "AB".
     */
    public String getString(int length) {
        boolean append = true;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char uByte = (char) getUByte();
            if (uByte == 0) {
                append = false;
            }
            if (append) {
                sb.append(Character.toString(uByte));
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        int[] copy = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            // Shows each byte as 0..255 rather than signed.
            copy[i] = (array[i] + 256) % 256;
        }
        return "Response{" + "array=" + Arrays.toString(copy) + '}';
    }

}
