/*
 * Accumulates an outgoing byte message: unsigned bytes, command codes and two-byte values are
 * appended in call order, build returns the bytes so far, and reset starts an empty message. Most
 * appenders return the buffer for chaining; addUbytes does not.
 */
package amethyst.utils;

import amethyst.connection.common.Command;
import amethyst.connection.usb.NumberTransformer;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class Buffer {
    private static final NumberTransformer nt = new NumberTransformer();
    private ByteArrayOutputStream bb;

    public Buffer() {
        bb = new ByteArrayOutputStream();
    }

    public void addUbytes(int[] values) {
        for (int i : values) {
            addUByte(i);
        }
    }

    public Buffer addByte(int i) {
        // ByteArrayOutputStream.write keeps only the low 8 bits, so 300 is stored as 44.
        bb.write((byte) i);
        return this;
    }

    public Buffer addUByte(Command command) {
        bb.write(nt.toUnsignedByte(command.getCode()));
        return this;
    }

    public Buffer addUByte(int i) {
        bb.write(nt.toUnsignedByte(i));
        return this;
    }

    public Buffer addUShort(int i) {
        // Writes the first two bytes of the transformed value, in the order NumberTransformer
        // returns them.
        bb.write(nt.toUnsignedShort(i), 0, 2);
        return this;
    }

    public byte[] build() {
        return bb.toByteArray();
    }

    public void reset() {
        bb = new ByteArrayOutputStream();
    }

    @Override
    public String toString() {
        byte[] request = bb.toByteArray();
        int[] copy = new int[request.length];
        for (int i = 0; i < request.length; i++) {
            // Maps signed bytes to 0..255 for display, so -1 becomes 255.
            copy[i] = (request[i] + 256) % 256;
        }
        return "Request{" + Arrays.toString(copy) + '}';
    }
}
