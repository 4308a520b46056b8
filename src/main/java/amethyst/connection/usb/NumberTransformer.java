package amethyst.connection.usb;

public class NumberTransformer {

    /**
    * Gets the byte value of an int.
    * 
    * @param i int to get byte value of.
    * @return result byte.
    */
    public byte toUnsignedByte(int i) {
        // Values outside 0..255 wrap: 300 becomes 44.
        return (byte) (i & 0xff);
    }

    /**
    * Gets the bytes of an unsigned short int.
    * 
    * @param i unsigned int.
    * @return result byte[].
    */
    public byte[] toUnsignedShort(int i) {
        byte[] result = new byte[2];
        // Big-endian, high byte first: 0x1234 gives {0x12, 0x34}. Bits above 16 are dropped.
        result[0] = (byte) ((i & 0xFF00) >>> 8);
        result[1] = (byte) (i & 0xFF);
        return result;
    }

    /**
    * Gets the byte value of a signed int.
    * 
    * @param i signed int.
    * @return result byte.
    */
    public byte toSignedByte(int i) {
        return (byte) (i & 0xff);
    }

    /**
    * Converts a signed byte to an unsigned short.
    *
    * @param i the signed byte to be converted
    * @return unsigned short
    */
    public short fromUnsignedByte(byte i) {
        // Maps the stored byte back to 0..255: -1 (0xFF) gives 255.
        return i < 0 ? (short) (i + 256) : (short) i;
    }

    /**
    * Converts two unsigned bytes to an int.
    *
    * @param bytes the two unsigned bytes to be converted
    * @return int
    */
    public int fromUnsignedShort(byte[] bytes) {
        // Inverse of toUnsignedShort: {0x12, 0x34} gives 4660. Needs at least two bytes.
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }
}
